/*
 * Shows a vertical list of chats and acts as the view for a chat-list presenter. onCreate builds a
 * ChatListPresenter with this fragment as its view and reads the arguments. onViewCreated wires
 * the title, the back button, pull-to-refresh and an initially empty adapter. onResume and a pull
 * ask the presenter to refresh. The presenter answers through showChatList or showEmptyState,
 * which both switch to the UI thread before touching views. Tapping a row copies the user's fields
 * into extras and opens ChatDetailActivity for a result. A REPORT_AUTHOR bus event removes that
 * author's rows.
 */
package app.chat2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.MessageBus
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.model.MsgList
import com.example.config.singleClick
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable

class ChatListFragment : BaseViewPagerFragment(), ChatListView{


    /**
     * pageName is an inherited field; it is set here at construction, before onCreate runs.
     */
    init {
        pageName = "stranger_chat_list"
    }

    private var columnCount = 1
    private var entranceType: String? = null
    /**
     * Kept when the TITLE argument is missing or empty, because onCreate only overwrites it with a
     * non-empty value.
     */
    private var title: String = "Stranger Message List"
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: ChatListPresenter2

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads, or the fragment falls back to its
         * field defaults.
         */
        fun newInstance(columnCount: Int, entranceType:String?, title: String): ChatListFragment =
            ChatListFragment().apply {
                arguments = Bundle().apply {
                    putInt("column-count", columnCount)
                    putString("EntranceType", entranceType)
                    putString("TITLE", title)
                }
            }
    }

    override fun updateChat(chat: MsgList.ItemList) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ChatListPresenter is assigned to a ChatListPresenter2-typed property, so that class
        // must implement the interface.
        presenter = ChatListPresenter(this, 1) // the strangers folder
        arguments?.let {
            columnCount = it.getInt("column-count")
            entranceType = it.getString("EntranceType")
            // With the "" default, a missing key yields an empty string, which the check below
            // treats like null and ignores.
            val argTitle = it.getString("TITLE", "")
            if(!argTitle.isNullOrEmpty()) {
                this.title = argTitle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stranger_chat_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when the fragment is detached, since the helper needs the hosting activity.
        activity?.let {
            StatusBarUtil.setLightStatusBarWithPadding(
                it,
                requireView().findViewById<ConstraintLayout>(R.id.bar)
            )
        }

        setupViews(view)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen, so the list reloads
        // even without a matching result code.
        presenter.refreshChatList()

    }


    private fun setupViews(view: View) {
        // title is non-null, so this check only rejects an empty string.
        if (!title.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.title)?.let {
                it.text = title
            }
        }
        view.findViewById<ImageView>(R.id.back)?.let {
            it.singleClick {
                activity?.finish()
            }
        }
        // The spinner started by a pull is cleared later by updateChatListView or hideRefreshing.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            presenter.refreshChatList()
        }

        val listView = view.findViewById<RecyclerView>(R.id.list)
        listView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty and is filled only through updateChatListView; long presses are
        // ignored.
        val chatListAdapter = ChatListAdapter(object : ChatListAdapter.ItemActionListener {
            override fun onItemClick(item: MsgList.ItemList) {
                openChatDetail(item)
            }

            override fun onItemLongClick(itemView: View, item: MsgList.ItemList) {
            }
        }).apply {
            setUnreadEnabled(false)
        }
        listView?.adapter = chatListAdapter

    }


    private fun openChatDetail(list: MsgList.ItemList) {
        // The tracker caches are filled from the session just before the detail screen opens.
        SensorsLogTracker.setUdidCache(UserSession.udid())
        SensorsLogTracker.setCountryCache(UserSession.country())
        SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.udid())
        SensorsLogTracker.setPrimaryPage(UserSession.country())

        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle().apply {

            // If user is null, the id and nickname extras are stored as null strings.
            this.putString(ChatDetailActivity.param1Key, list.user?.let { it.id })
            this.putString(ChatDetailActivity.param2Key, list.user?.let { it.nickname })

            // A non-empty avatarList wins: its first entry's url, or "" if that entry or url is
            // null. Otherwise the single avatar field, or "", is used. For example, avatarList
            // [url "x", url "y"] gives "x", and an empty list falls back to avatar.
            if(list.user?.avatarList != null && list.user?.avatarList!!.size > 0) {
                val avatarUrl = list.user?.avatarList?.get(0)?.let {
                    it.url
                } ?: ""
                this.putString(ChatDetailActivity.param3Key, avatarUrl)
            } else {
                this.putString(ChatDetailActivity.param3Key, list.user?.let { it.avatar } ?: "")
            }
            this.putString(ChatDetailActivity.localeKey, list.user?.let { it.locale })
            // 23 is used whenever the let yields null, such as when user is null.
            this.putInt(ChatDetailActivity.ageKey, list.user?.let { it.age }?:23)
            this.putString(ChatDetailActivity.descKey, list.user?.let { it.description })
            this.putString(ChatDetailActivity.fromKey, "wwssw")
            this.putInt(ChatDetailActivity.param10Key, list.chatId)
            this.putString(ChatDetailActivity.typeKey, list?.user?.type)
            this.putString(ChatDetailActivity.genderKey, list?.user?.gender)

            // A "chatGirl" user passes its id as the udid extra; any other type passes its udid
            // field.
            if(list.user?.type == "chatGirl"){
                this.putString(ChatDetailActivity.udidKey, list.user?.let { it.id })
            } else {
                this.putString(ChatDetailActivity.udidKey, list.user?.let { it.udid })
            }
            // With a null user the vaccount key is left out of the bundle entirely.
            list.user?.let {
                this.putBoolean(ChatDetailActivity.vaccountKey, it.isvAccount())
            }
        }
        intent.putExtras(bundle)
        // onActivityResult refreshes only when the returned resultCode equals this same number.
        startActivityForResult(intent, 4939)
    }

    private fun requestRefresh(){
        presenter.refreshChatList()
    }

    override fun onFragmentVisibleChange(visibleToUser: Boolean) {
        super.onFragmentVisibleChange(visibleToUser)
    }

    /**
     * Can be called off the main thread. It does nothing once detached and otherwise posts the
     * update to the UI thread.
     */
    override fun showChatList(itemList: List<MsgList.ItemList>) {

        if(activity == null){
            return;
        }
        activity?.runOnUiThread {
            updateChatListView(itemList)
        }
    }



    /**
     * The spinner is stopped first in every case. A non-empty list replaces the adapter items; if
     * the adapter then reports zero rows, the empty tip is shown, otherwise the tip is hidden and
     * the list shown. An empty list leaves the adapter untouched, so earlier rows stay and
     * showEmptyTip shows nothing while they exist.
     */
    private fun updateChatListView(itemList: List<MsgList.ItemList>) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.also {
            it.isRefreshing = false
        }
        if (!itemList.isEmpty()) {
            view?.findViewById<RecyclerView>(R.id.list)?.also {
                (it.adapter as ChatListAdapter?)?.also {
                    it.updateItems(itemList)
                    if (it.dataCount() == 0) {
                        showEmptyState()
                    } else {
                        view?.findViewById<ConstraintLayout>(R.id.empty_tip)?.also {
                            it.visibility = View.GONE
                        }
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.also {
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            showEmptyState()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Compares resultCode, not requestCode, against the number used when starting the detail
        // activity.
        if(resultCode == 4939) {
            requestRefresh()
        }
    }
    override fun getDisposables(): CompositeDisposable {
        // disposables8 is inherited; the !! throws a NullPointerException if it is null.
        return disposables8!!
    }

    override fun hideRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.also {
            it.isRefreshing = false
        }
    }

    /**
     * Uses the same detach check and UI-thread hop as showChatList.
     */
    override fun showEmptyState() {
        if(activity == null){
            return;
        }
        activity?.runOnUiThread {
            showEmptyTip()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only ever makes the tip visible, and only when the adapter holds no rows. The button
     * listener is re-set on each call; a tap finishes the activity and posts SHOW_MSG_LIST with
     * the message-list payload.
     */
    private fun showEmptyTip() {

        view?.findViewById<RecyclerView>(R.id.list)?.also {
            (it.adapter as ChatListAdapter?)?.also {
                if (it.dataCount() == 0) {
                    view?.findViewById<ConstraintLayout>(R.id.empty_tip)?.also {
                        it.visibility = View.VISIBLE
                    }
                    view?.findViewById<TextView>(R.id.match_btn)?.also {

                        it.singleClick {
                            activity?.finish()
                            RxBus.get().post("SHOW_MSG_LIST", MessageBus.msgListEventPayload());
                        }
                    }
                }

            }
        }


    }

    override fun showAvatar(str: String) {

    }
    /**
     * Delivered on the main thread for the REPORT_AUTHOR tag. A null id is ignored; otherwise rows
     * matching that id are removed. The cast throws if the list holds another adapter type.
     */
    @Subscribe(tags = [(Tag("REPORT_AUTHOR"))],thread = EventThread.MAIN_THREAD)
    fun reportAuthor(authorId: String?) {

        if(authorId == null){
            return
        }
        view?.findViewById<RecyclerView>(R.id.list)?.also {
            it.adapter?.also {
                (it as ChatListAdapter).removeByGirlUdid(authorId)
            }
        }

    }





}
