/*
 * Shows the user's conversation list on a pager page, with pull-to-refresh, tap to open a
 * conversation and long-press to delete one. Loading starts with presenter.loadPage(0) on every
 * resume and every pull. Results come back through the ChatListView callbacks (showChatList,
 * updateChat, removeChat, showEmptyState), which move to the UI thread and push data into
 * ChatListAdapter. The same callbacks switch between the empty tip and the swipe container.
 * RxBus-tagged handlers feed item updates, whole lists, removals by id and unread refreshes into
 * those same paths. Deleting goes from the long-press popup menu to a tracking event, then a
 * confirm dialog, then presenter.onChatSelected.
 */
package app.chat2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CallTypeKeys
import app.constants.HomeRoomKeys
import app.constants.MessageBus
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.MsgList
import com.example.config.singleClick
import com.example.config.view.WrapContentLinearLayoutManager
import com.example.other.CallHistoryActivity
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.list.StrangerChatListActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_chat_list_layout.*
import org.json.JSONObject
import java.text.SimpleDateFormat

class ChatListFragment2 : BaseViewPagerFragment(), ChatListView {
    /**
     * Assigned in onCreate; as a lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: ChatListPresenter2


    override fun getDisposables(): CompositeDisposable {
        return disposables8!!
    }

    private val TAG = "ChatListFragment"

    init {
        pageName = "chat_list"
    }

    /**
     * Read from the "EntranceType" argument; openChat compares it with HomeRoomKeys roomLive to
     * choose between posting to the bus and opening the detail screen.
     */
    private var entranceType: String? = null
    private var columnCount = 1
    private val scratchPosition = intArrayOf(0, 0)
    private val dateFormat = SimpleDateFormat("MM-dd")
    private val timeFormat = SimpleDateFormat("HH:mm")
    private var lastUpdateTime: Long = -1L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChatListPresenter(this)
        // The keys match those written by newInstance; Bundle.getInt yields 0 if the column-count
        // key is absent.
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
            entranceType = it.getString("EntranceType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_list_layout, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the detail screen reloads page 0; results arrive
        // later through showChatList or showEmptyState.
        presenter.loadPage(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Applies the status-bar padding to the title view only while the fragment is attached
            // to an activity.
            StatusBarUtil.setLightStatusBarWithPadding(activity, title)
        }

        setupViews(view)
    }

    @Subscribe(tags = [Tag("MATCH_VISIBLE_CHANGE")], thread = EventThread.MAIN_THREAD)
    fun onMatchVisibleChange(action: String) {
        if ("Message" == action) {
        }
    }

    private fun setupViews(view: View?) {
        // Pull-to-refresh reuses the first-page load; the spinner stops in applyMsgList,
        // applyUpdatedItem, hideRefreshing or the REFRESHING_CANCEL handler.
        swipe.setOnRefreshListener {
            refreshChatList()
        }

        list?.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With no item animator, rows changed by updateItem or updateItems redraw without change
        // or move animations.
        list?.itemAnimator = null
        list?.adapter = ChatListAdapter(object : ChatListAdapter.ItemActionListener {
            override fun onItemClick(item: MsgList.ItemList) {
                // Stranger-type rows open the stranger list screen instead of a single
                // conversation.
                if (item.type == CallTypeKeys.stranger){
                    openStrangerChat(item)
                }else{
                    openChat(item)
                }
            }

            override fun onItemLongClick(view: View, item: MsgList.ItemList) {
                val configData = CommonConfig.getConfig().configData
                // No menu appears when the config is not loaded yet, when the row is the official
                // account (matched on user.id) or when it is a stranger row, so these rows cannot
                // be deleted from here.
                if (configData == null || configData.officialAccount.udid == item.user.id || item.type == CallTypeKeys.stranger) {
                    return
                }
                this@ChatListFragment2.context?.let {
                    // needTop chooses which of the two menu resources is inflated; both are
                    // handled by handleMenuItemClick.
                    if (item.needTop) {
                        showChatMenu(it, view, R.menu.popup_menu_chat1, item)
                    } else {
                        showChatMenu(it, view, R.menu.popup_menu_chat, item)
                    }

                }
            }

        })

        call_history?.singleClick {
            val intent = Intent(context, CallHistoryActivity::class.java)
            startActivity(intent)
        }


        // Resets the shared chatListIndex to 0 each time the views are set up.
        CommonConfig.getConfig().chatListIndex = 0
        updateAdminShow("")
    }


    private fun openChat(list: MsgList.ItemList) {
        // When opened from the live-room entrance, the item is posted on the bus and no activity
        // is started here.
        if (entranceType == HomeRoomKeys.instance.roomLive) {
            RxBus.get().post("OPEN_LIVE_ROOM_DETAIL_CHAT", list)
        } else {
            // Copies the current session values into the tracker caches before the detail screen
            // opens.
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            SensorsLogTracker.setTertiaryPage(UserSession.getUserPage())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountry())
            val intent = Intent(context, ChatDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ChatDetailActivity.param1Key, list.user?.id)
            bundle.putString(ChatDetailActivity.param2Key, list.user?.nickname)
            // Avatar: the first avatarList url when the list is non-empty, otherwise avatar,
            // otherwise "". For example, an empty avatarList with avatar "a.png" gives "a.png".
            bundle.putString(
                ChatDetailActivity.param3Key,
                if (list.user?.avatarList?.size ?: 0 > 0) (list.user?.avatarList?.get(
                    0
                )?.url ?: "") else list.user?.avatar
                    ?: ""
            )
            bundle.putString(ChatDetailActivity.localeKey, list.user?.locale)
            // Age falls back to 23 when user or age is null.
            bundle.putInt(ChatDetailActivity.ageKey, list.user?.age ?: 23)
            bundle.putString(ChatDetailActivity.descKey, list.user?.description)
            bundle.putString(ChatDetailActivity.fromKey, "wwssw")
            bundle.putInt(ChatDetailActivity.param10Key, list.chatId)
            bundle.putString(ChatDetailActivity.typeKey, list.user?.type)
            bundle.putString(ChatDetailActivity.genderKey, list.user?.gender)
            // For "chatGirl" users the udid key carries user.id; for every other type it carries
            // user.udid.
            if (list.user?.type == "chatGirl") {
                bundle.putString(ChatDetailActivity.udidKey, list.user?.id)
            } else {
                bundle.putString(ChatDetailActivity.udidKey, list.user?.udid)
            }
            // The let is not a safe call, so `it` is null when user is null; the vaccount key is
            // then not written and the detail screen sees whatever default it reads.
            list.user?.isvAccount().let {
                if (it != null) bundle.putBoolean(ChatDetailActivity.vaccountKey, it)
            }
            intent.putExtras(bundle)
            // Request code 4939; onActivityResult compares the resultCode with the same number.
            startActivityForResult(intent, 4939)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun showChatMenu(
        context: Context,
        view: View,
        @MenuRes menuRes: Int,
        item: MsgList.ItemList,
    ) {
        // Wraps the context in the chat popup style so the PopupMenu takes its look from that
        // theme.
        val wrapper = ContextThemeWrapper(context, R.style.PopupMenuStyleChat)

        val menu = PopupMenu(wrapper, view)
        menu.menuInflater.inflate(menuRes, menu.menu)


        // Reads PopupMenu's private mPopup helper so icons can be forced visible. getDeclaredField
        // throws NoSuchFieldException if the appcompat in use lacks the field, and nothing here
        // catches it.
        val popup = PopupMenu::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val menuPopupHelper = popup.get(menu) as MenuPopupHelper
        menuPopupHelper.setForceShowIcon(true)


        val menuPopup = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup")

        val mHasContentWidth = menuPopup.getDeclaredField("mHasContentWidth")
        mHasContentWidth.isAccessible = true
        // Setting both fields makes StandardMenuPopup use a fixed width instead of measuring its
        // items: 190dp in right-to-left locales, 160dp otherwise.
        mHasContentWidth.setBoolean(menuPopupHelper.popup, true)
        val mContentWidth = menuPopup.getDeclaredField("mContentWidth")
        mContentWidth.isAccessible = true
        mContentWidth.setInt(
            menuPopupHelper.popup,
            DensityUtils.dpToPx(if (ViewUtils.isRtlLocale()) 190f else 160f)
        )

        // Picks the vertical offset from the last touch point. At density 3, 90dp is 270px; with a
        // 1800px list, a touch at y=1600 is past 1530 and gets +90px, while a touch at y=400 gets
        // -90px.
        if (list.height - DensityUtils.dpToPx(90f) < list.getTouchY()) {
            menuPopupHelper.show(list.getTouchX(), DensityUtils.dpToPx(30f))
        } else {
            menuPopupHelper.show(list.getTouchX(), -DensityUtils.dpToPx(30f))
        }

        // The listener is only read when an item is tapped, so attaching it after show still takes
        // effect.
        menu.setOnMenuItemClickListener { menuItem -> handleMenuItemClick(item, this, menuItem) }
    }

    private fun handleMenuItemClick(
        item: MsgList.ItemList,
        fragment: ChatListFragment2,
        menuItem: MenuItem,
    ): Boolean {
        // Only the delete entry acts; returning true for every item marks every click as consumed.
        if (menuItem.itemId == R.id.delete_chat) {
            val jsonObject = JSONObject()
            // JSONObject.put can throw; the catch only prints the trace, so the confirm dialog is
            // still shown even if tracking fails.
            try {
                jsonObject.put(
                    SensorsKeys.typeKey,
                    "Dialogue"
                )
                jsonObject.put(
                    SensorsKeys.udidKey,
                    item.user.id ?: (item.user.udid ?: "")
                )
                jsonObject.put(SensorsKeys.localeKey, item.user.locale ?: "")
                EventTracker.instance.trackEvent(
                    SensorsLogSender.Events.delete_chat,
                    jsonObject
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Nothing is deleted yet; deletion waits for the confirm button in showDeleteDialog.
            fragment.showDeleteDialog(item)
        }
        return true
    }

    private fun openStrangerChat(list: MsgList.ItemList){
        val intent = Intent(context, StrangerChatListActivity::class.java)
        intent.putExtra("TITLE",list.user.nickname)
        startActivity(intent)

    }


    private fun refreshChatList() {
        presenter.loadPage(0)
    }


    /**
     * Reached only through the no-argument showEmptyState, which runs it on the UI thread.
     */
    private fun showEmptyState(fragment: ChatListFragment2) {
        val adapter = fragment.list?.adapter
        if (adapter != null && (adapter as ChatListAdapter).itemCount == 0) {
            // A ViewStub has a parent until it is inflated and loses it afterwards, so only the
            // first call inflates; later calls just make empty_tip visible.
            if (fragment.empty_tip_vs?.parent != null) {
                fragment.empty_tip_vs?.inflate()
            }
            fragment.empty_tip?.visibility = View.VISIBLE

            // The click listener is set again on every call, replacing the previous one.
            fragment.match_btn?.singleClick {
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.getMsgListPayload())
            }
        }
    }


    /**
     * Called on the UI thread for a single-row change; it also stops the pull spinner.
     */
    private fun applyUpdatedItem(fragment: ChatListFragment2, item: MsgList.ItemList) {
        fragment.swipe?.isRefreshing = false
        val adapter = fragment.list?.adapter
        if (adapter != null) {
            (adapter as ChatListAdapter).updateItem(item)
            // If the update leaves the adapter empty, the empty tip is shown; otherwise the tip is
            // hidden and the swipe container is shown.
            if (adapter.itemCount == 0) {
                fragment.showEmptyState()
            } else {
                fragment.empty_tip?.visibility = View.GONE
                fragment.swipe?.visibility = View.VISIBLE
            }
        }
    }

    fun updateMsgItem(item: MsgList.ItemList) {
        LogUtil.logInfo(TAG, "updateMsgItem MsgList.ItemList")
        // Updates that arrive while detached are dropped; runOnUiThread runs at once on the UI
        // thread and posts otherwise.
        if (activity == null) {
            return
        }
        activity?.runOnUiThread {
            applyUpdatedItem(this, item)
        }
    }

    override fun updateChat(chat: MsgList.ItemList) = updateMsgItem(chat)

    override fun showChatList(itemList: List<MsgList.ItemList>) {
        LogUtil.logInfo(TAG, "updateMsgList MsgList.ItemList")
        if (activity == null) {
            return
        }
        activity?.runOnUiThread {
            applyMsgList(this, itemList)
        }
    }

    private fun applyMsgList(fragment: ChatListFragment2, itemList: List<MsgList.ItemList>) {
        fragment.swipe?.isRefreshing = false
        // An empty incoming list does not clear the adapter. With three rows already shown, an
        // empty result only stops the spinner, because showEmptyState acts only when the adapter
        // count is 0.
        if (itemList.isNotEmpty()) {
            val adapter = fragment.list?.adapter
            if (adapter != null) {
                (adapter as ChatListAdapter).updateItems(itemList)
                if (adapter.itemCount == 0) {
                    fragment.showEmptyState()
                } else {
                    fragment.empty_tip?.visibility = View.GONE
                    fragment.swipe?.visibility = View.VISIBLE
                }
            }
        } else {
            fragment.showEmptyState()
        }
    }

    override fun removeChat(chat: MsgList.ItemList) {
        // The removal itself happens inside removeChatItem, reached through
        // ThreadUtils.runOnMainThread.
        ThreadUtils.runOnMainThread {
            removeChatItem(this, chat)
        }
    }

    private fun removeChatItem(fragment: ChatListFragment2, chat: MsgList.ItemList) {
        val adapter = fragment.list?.adapter
        if (adapter != null) {
            val chatAdapter = adapter as ChatListAdapter
            // Removes by user.id when it is non-empty, else by udid; if both are null or empty,
            // the list is left unchanged.
            if (!chat.user.id.isNullOrEmpty()) {
                chatAdapter.removeByGirlUdid(chat.user.id)
            } else if (!chat.user.udid.isNullOrEmpty()) {
                chatAdapter.removeByGirlUdid(chat.user.udid)
            }
        }
    }


    override fun showAvatar(iconUrl: String) {
    }

    fun showDeleteDialog(item: MsgList.ItemList) {
        // Declared before the builder so that the onDismiss lambda and the button handlers can
        // reach the instance once let assigns it.
        var popup: QMUIPopup? = null
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_delete_chat, null)


        QMUIPopups.popup(
            context,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).preferredDirection(2)
            .view(inflate)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss {
                popup?.dismiss()
            }.let {
                popup = it
            }
        inflate.findViewById<TextView>(R.id.delete_chat_cancel).singleClick {
            popup?.dismiss()
        }
        inflate.findViewById<TextView>(R.id.delete_chat_delete).singleClick {
            // Passes the item to the presenter and closes the dialog right away, without waiting
            // for any result.
            presenter.onChatSelected(item);
            popup?.dismiss();
        }

        // Shows the popup anchored on the list only when the activity is neither finishing nor
        // destroyed; since both tests use != true, a null activity passes them too.
        if (activity?.isFinishing != true && activity?.isDestroyed != true) {
            popup?.show(list)
        }
    }


    override fun hideRefreshing() {
        swipe?.isRefreshing = false
    }

    @Subscribe(tags = [Tag("REFRESHING_CANCEL")], thread = EventThread.MAIN_THREAD)
    fun cancelRefreshAnimate(what: String) {
        // Stops the spinner, then shows the empty tip only if the adapter holds no rows.
        swipe?.isRefreshing = false
        showEmptyState()
    }

    override fun showEmptyState() {
        if (activity == null) {
            return
        }
        activity?.runOnUiThread {
            showEmptyState(this)
        }
    }


    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(what: String?) {
        if (what == null) {
            return
        }
        // The REPORT_AUTHOR payload is an id handed to removeByGirlUdid; a null payload is
        // ignored.
        val adapter = list?.adapter
        if (adapter != null) {
            (adapter as ChatListAdapter).removeByGirlUdid(what)
        }
    }

    @Subscribe(tags = [Tag("SHOW_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun switchTab(what: String) {
    }

    @Subscribe(tags = [Tag("UPDATE_UNREAD_MSG_COUNT")], thread = EventThread.MAIN_THREAD)
    fun updateUnread(what: String) {
        val adapter = list?.adapter
        if (adapter != null) {
            (adapter as ChatListAdapter).scheduleUnreadUpdate()
        }
    }

    @Subscribe(tags = [Tag("LOAD_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun loadMsg(what: String) {
    }

    @Subscribe(tags = [Tag("REFRESH_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun refreshMsg(what: String) {
    }

    @Subscribe(tags = [Tag("UPDATE_MSG_LIST_ITEM")], thread = EventThread.MAIN_THREAD)
    fun updateItem(updateItem: MsgList.ItemList) {
        LogUtil.logInfo(TAG, "MsgList.ItemList")
        // Applies the row update and then triggers the unread update; the handler below follows
        // the same two steps.
        updateMsgItem(updateItem)
        updateUnread("")
    }

    @Subscribe(tags = [Tag("UPDATE_MSG_LIST_ITEM_FROM_COMMON")], thread = EventThread.MAIN_THREAD)
    fun updateMsgItemFromCommon(item: MsgList.ItemList) {
        LogUtil.logInfo(TAG, "updateMsgItemFromCommon MsgList.ItemList")
        updateMsgItem(item)
        updateUnread("")
    }

    @Subscribe(tags = [Tag("CHAT_LIST_SHOW_NO_DATA")], thread = EventThread.MAIN_THREAD)
    fun showNoDataRx(what: String) {
        showEmptyState()
    }

    @Subscribe(tags = [Tag("CHAT_LIST_UPDATE_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun updateMsgListRx(msgList: ArrayList<MsgList.ItemList>) {
        LogUtil.logInfo(TAG, "updateMsgListRx MsgList.ItemList")
        // A whole list from the bus takes the same path as the presenter callback, including the
        // attachment check and the UI-thread hop.
        showChatList(msgList)
    }

    @Subscribe(tags = [Tag("SHOW_ADMIN_CHAT_DETILA")], thread = EventThread.MAIN_THREAD)
    fun showAdminChatDetail(what: String?) {
    }

    @Subscribe(tags = [Tag("UPDATE_ADMIN_COINS_GUIDE_SHOW")], thread = EventThread.MAIN_THREAD)
    fun updateAdminCoinsGuideShow(what: String?) {
    }

    @Subscribe(tags = [Tag("ADMIN_NOTIFY_MSG_INDEX")], thread = EventThread.MAIN_THREAD)
    fun updateAdminNotifyIndex(what: String?) {
    }

    @Subscribe(tags = [Tag("ADMIN_NOTIFY_UDID_CHANGE")], thread = EventThread.MAIN_THREAD)
    fun updateAdminShow(what: String?) {
    }

    @Subscribe(tags = [Tag("UPDATE_LKME_UNREAD")], thread = EventThread.MAIN_THREAD)
    fun updateLikeMeUnread(what: String) {
    }

    companion object {
        private const val ARG_COLUMN_COUNT = "column-count"

        fun newInstance(columnCount: Int, entranceType: String?): ChatListFragment2 {
            val fragment = ChatListFragment2()
            val args = Bundle()
            // These keys must match the ones read in onCreate; the entrance type may be null,
            // which openChat treats as a non-live entrance.
            args.putInt(ARG_COLUMN_COUNT, columnCount)
            args.putString("EntranceType", entranceType)
            fragment.arguments = args
            return fragment
        }
    }


    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoin(event: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Compares resultCode, not requestCode, with 4939 before running onChatDetailReturned.
        if (resultCode == 4939) {
            onChatDetailReturned()
        }
    }

    private fun onChatDetailReturned() {

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Starts or stops the row animations as the page becomes visible or hidden.
        animateVisibleItems(visible)
    }

    /**
     * 动态控制列表项动画的播放与停止
     */
    fun animateVisibleItems(visible: Boolean) {
        val rv = list ?: return
        val layoutManager = rv.layoutManager ?: return
        // Only LinearLayoutManager layouts are handled; any other manager means no rows are
        // animated.
        if (layoutManager !is LinearLayoutManager) return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // On an empty list the position lookups return -1, so the loop is skipped.
        if (firstVisible < 0 || firstVisible > lastVisible) return

        for (pos in firstVisible..lastVisible) {
            val holder = list?.findViewHolderForAdapterPosition(pos) ?: continue

            // ① 类型安全校验
            if (holder !is ChatViewHolder) continue

            // ② Adapter 类型校验
            if (list?.adapter !is ChatListAdapter) continue

            // ③ 安全获取 data 和索引
            val adapter = list?.adapter as ChatListAdapter
            val data = adapter.items
            val count = data?.size ?: 0
            // The holder's layout position indexes adapter.items; the range check skips holders
            // whose position is past the current data, such as after rows were removed.
            if (holder.getLayoutPosition() !in 0 until count) continue

            // ④ 检查状态
            val item = data?.get(holder.getLayoutPosition())
            // Only rows whose user status is "Living" have their animation started or stopped.
            if (item?.user?.girlOnlineStatus != "Living") continue

            // ⑤ 获取动画資源
            val drawable = holder.chatPlayImg?.drawable
            // Rows whose play image is not an AnimationDrawable are skipped; only rows visible now
            // are touched, so rows scrolled off keep their current state.
            if (drawable !is AnimationDrawable) continue

            if (visible) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }
}
