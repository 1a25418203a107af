package com.example.other.chat.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.cache.AvatarImageCache
import com.example.config.AppManager
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.dialog.gift.GiftAdapter
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorLiveController
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import constants.ChatKeys
import app.constants.VideoSwipeEvents
import app.analytics.EventTracker
import tracking.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.popup.PopupDialogs
import callback.ChatCallback
import we.b_2

/**
 * 聊天详情
 */
class ChatFragment : BaseViewPagerFragment(),
    ChatDataView, ChatCallback {
    private var blocked: Boolean = false
    private var currentGirl: Girl? = null
    private var actionSheet: BottomSheetDialog? = null
    private var blockDialog: b_2? = null
    private var authorInfo: AuthorLiveController? = null
    private var girl: Girl? = null
    private var presenter: ChatView? = null
    private var giftDialog: GiftPanDialog2? = null
    private var videoList: ArrayList<Video>? = null
    private var unreadCount: Int = 0
    private val logTag: String = ChatFragment::class.java.simpleName

    companion object{
        /**
         * These keys are lateinit. Reading one through its getter before it has been assigned
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var ARG_NAME:String

        fun getAuthorIdKey(): String{
            return ARG_AVATAR
        }

        private lateinit var ARG_AVATAR:String

        fun getTypeIndexKey(): String{
            return ARG_TYPE_INDEX
        }

        fun getGenderKey(): String{
            return ARG_GENDER
        }

        fun getChatIdKey(): String{
            return ARG_NAME
        }

        fun getGirlTypeKey(): String {
            return ARG_GIRL_TYPE
        }

        fun getExtraGenderKey(): String {
            return ARG_EXTRA_GENDER
        }

        private lateinit var ARG_GIRL_TYPE:String

        private lateinit var ARG_EXTRA_GENDER:String
        private lateinit var ARG_EXTRA_NAME_STRING:String

        fun getExtraNameKey(): String {
            return ARG_EXTRA_NAME_STRING
        }

        private lateinit var ARG_TYPE_INDEX:String
        private lateinit var ARG_GENDER:String

        /**
         * The bundle becomes the arguments as given, so a null b leaves the fragment with no
         * arguments.
         */
        fun newInstance(b: Bundle?, sessionId: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = b
            fragment.setSessionId(sessionId)
            return fragment
        }

    }

    /**
     * "0" is the default until a real id is set, while a null girlId is sent as "" to the buy
     * dialog.
     */
    private var girlId: String? = "0"

    private var gender: String = "female"

    private var authorIdStr: String = ""
    private var girlType: String = ""
    private var giftShown: Boolean = false
    private var isInitialized2: Boolean = false
    private var chatGroupId: String? = null

    private fun postBlockDialog(authorId: String, anchorView: View) {
        // Posted to the main thread because the dialog is shown from a click after the action
        // sheet is dismissed.
        ThreadUtils.runOnMainThread {
            showBlockDialog(anchorView,authorId)
        }
    }

    private fun dismissGiftDialog() {
        // Dismiss is called only when the dialog has a fragment manager, which is not the case for
        // a dialog that was never shown.
        if (giftDialog?.fragmentManager != null) {
            giftDialog?.dismiss()
        }
    }

    private fun showNoCoinBuyGiftPopu() {
        val noCoinTitle = this@ChatFragment.resources.getString(R.string.Buy_Vip_And_Coins_tv23)
        val chatPresenter = this@ChatFragment.presenter
        val presenterGirlId = chatPresenter?.getGirlId() ?: ""
        val girlIdText = this@ChatFragment.girlId ?: ""
        // When avatarList is null or empty, an empty url is passed.
        val mobDeviceIdValidate = AvatarImageCache.getInstance().validateUrl(this@ChatFragment.girlId, 
            this@ChatFragment.currentGirl?.avatarList?.getOrNull(0)?.url ?: "")
        val buyText = this@ChatFragment.resources.getString(R.string.Buy_Vip_And_Coins_tv53)

        this@ChatFragment.showBuyDialog(
            1, 0,
            noCoinTitle,  "",  "", presenterGirlId, girlIdText,
            mobDeviceIdValidate,
             "",
            buyText,  "coinsBuyGift",  NoCoinBuyGiftClickCallBack(),  NoCoinBuyGiftBuyCallBack(),
            currentGirl?.locale ?: ""
        )
    }

    private fun initChatState() {
        // The panel and its listeners are created only once and then reused.
        if (giftDialog == null) {
            giftDialog = GiftPanDialog2.newInstance(fromLive = false)
            giftDialog?.setGiftSelectListener(object: GiftAdapter.OnGiftClickListener{
                override fun onGiftClick(gift: GiftModel) {
                    isGiftAllowed(gift)
                    if (getGiftPanelDialog() != null) {
                        getGiftPanelDialog()?.dismiss()
                    }
                }
            })
            giftDialog?.setRechargeClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val json = JSONObject()
                    // Tracking errors are caught here so that the recharge steps below still run.
                    try {
                        json.put(SensorsKeys.getActionKey(), "recharge")
                        json.put(SensorsKeys.getTypeKey(), "BUTTON")
                        json.put(SensorsKeys.getValueKey(), "OPEN")
                        json.put("author_id_str", getGirl()?.authorId)
                        json.put("page_url", "Dialogue")
                        json.put("page_url_parameter", getAuthorIdStr())
                        EventTracker.getInstance().trackClick(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    SensorsLogTracker.setPrimaryPage(SensorsLogTracker.getCountryCache())
                    SensorsLogTracker.setUdidCache(UserSession.getUserId())
                    // State is reset before the panel is dismissed.
                    resetChatState()
                    getGiftPanelDialog()?.dismiss()
                }
            })
        }
    }

    private fun showMoreMenu(authorId: String, anchorView: View) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layput, null)
        val headImageView: ImageView = contentView.findViewById(R.id.girl_icon)
        loadAvatar(headImageView)
        // A chat that is already liked hides the like entry together with its divider line.
        if (currentGirl?.liked == true) {
            contentView.findViewById<TextView?>(R.id.pop_like)?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line1)?.setVisibility(View.GONE)
        } else {
            contentView.findViewById<TextView?>(R.id.pop_like)?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line1)?.setVisibility(View.VISIBLE)
        }

        val pop_remove_chat: TextView? = contentView.findViewById(R.id.pop_remove_chat)
        contentView.findViewById<View?>(R.id.pop_line4)?.setVisibility(View.VISIBLE)
        pop_remove_chat?.setVisibility(View.VISIBLE)
        if (pop_remove_chat != null) {
            pop_remove_chat.singleClick {
                actionSheet?.dismiss()
                val removeConfirmDialog = PopupDialogs.showDeleteConfirm(
                        getActivity()!!,
                        "",
                        resources.getString(R.string.delete_chat_history_desc),
                        resources.getString(R.string.ok),
                        resources.getString(R.string.cancel),
                        LogClearMessageAction(authorId, this@ChatFragment),
                        false
                )
                removeConfirmDialog.showAt(findViewCached(R.id.list) as RecyclerView?)
            }
        }

        val pop_like: TextView? = contentView.findViewById(R.id.pop_like)
        pop_like?.let {
            it.singleClick {
                actionSheet?.dismiss()
                val json = JSONObject()
                try {
                    json.put(SensorsKeys.getActionKey(), "like")
                    json.put(SensorsKeys.getTypeKey(), "BUTTON")
                    json.put(SensorsKeys.getValueKey(), "LIKE")
                    json.put(SensorsKeys.getAuthorIdKey(), authorId)
                    json.put(SensorsKeys.getPageKey(), "message_detail")
                    json.put(SensorsKeys.getLocaleKey(), getGirl()?.locale ?: "")
                    json.put(SensorsKeys.getSourceKey(), "Other")
                    EventTracker.getInstance().trackClick(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getChatSender()?.like()
            }
        }

        val pop_move: TextView? = contentView.findViewById(R.id.pop_move)
        val pop_remove_block: TextView? = contentView.findViewById(R.id.pop_remove_block)
        // Blocked and unblocked states show opposite entries: either "move to block" or "remove
        // from block", each with its own divider.
        if (this@ChatFragment.blocked) {
            pop_move?.setVisibility(View.GONE)
            pop_remove_block?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line3)?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line2)?.setVisibility(View.VISIBLE)
        } else {
            pop_move?.setVisibility(View.VISIBLE)
            pop_remove_block?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line3)?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line2)?.setVisibility(View.GONE)
        }

        if (pop_move != null) {
            pop_move.singleClick {
                actionSheet?.dismiss()
                this@ChatFragment.postBlockDialog(authorId, anchorView)
            }
        }

        if (pop_remove_block != null) {
            pop_remove_block.singleClick {
                actionSheet?.dismiss()
                // The confirm dialog is shown only when a context exists. Its negative action does
                // nothing, and the positive action unblocks and clears the local flag.
                this@ChatFragment.context?.let { it1 ->
                    PopupDialogs.showConfirmDialog(it1, "Remove her from blocklist.Are you sure?", {
                    }, {
                        getChatSender()?.removeFromBlock(authorId)
                        setBlocked(false)
                    }, true, positiveText = "Remove from blocklist", negativeText = "Cancel")
                }?.showAt(anchorView)
            }
        }

        val pop_report_cl: ConstraintLayout? = contentView.findViewById(R.id.pop_report_cl)
        pop_report_cl?.let {
            it.singleClick {
                actionSheet?.dismiss()
                showReportDialog(authorId, anchorView)
            }
        }

        val pop_cancel: TextView? = contentView.findViewById(R.id.pop_cancel)
        pop_cancel?.let {
            it.singleClick {
                actionSheet?.dismiss()
            }
        }

        // The click handlers above read actionSheet when they are clicked, not when they are set,
        // so they dismiss this new sheet. If activity is null, no sheet is created and nothing is
        // shown.
        actionSheet = activity?.let { BottomSheetDialog(it) }
        actionSheet?.setContentView(contentView)
        // The sheet is not cancelable, so only the menu entries, including pop_cancel, close it.
        actionSheet?.setCancelable(false)
        // The cast and the background change are inside try. A missing or non-ViewGroup parent is
        // only logged and does not stop the sheet from showing.
        try {
            val parent = contentView.getParent() as ViewGroup
            parent.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        actionSheet?.show()
    }

    private fun showBlockDialog(anchorView: View,authorId:String) {
        // The block dialog is built once and cached. Its width is the screen width minus 40dp; for
        // example, 1080px at density 3 gives 1080 − 120 = 960px.
        if (blockDialog == null) {
            blockDialog = b_2.c0().S(this@ChatFragment.activity, R.layout.move_to_block_confirm, SystemUtil
                    .getScreenWidth(AppManager.appContext) - AutoSizeUtils.dp2px(AppManager.appContext, 40.0f), -2).W(false).X {
                restoreWindow()
            }.p()
            // These listeners are attached only when the dialog is first built, so they keep the
            // authorId passed on that first call; later calls reuse the same dialog and listeners.
            blockDialog?.z<Button>(R.id.ok)?.let {
                it.singleClick {
                    getMediaHandler()?.y()
                    // Blocking comes before setBlocked(true) and the log call. The activity then
                    // finishes, so this screen does not stay open on a blocked chat.
                    getChatSender()?.moveToBlock(authorId, getGirlType(), ChatKeys.getBlockSource())
                    setBlocked(true)
                    SensorsLogTracker.logBlockClick(
                            UserSession.getUserId(),
                            authorId,
                            getGirlCountry(),
                            VideoSwipeEvents.getOther()
                    )
                    activity?.finish()
                }
            }
            blockDialog?.z<Button>(R.id.cancel)?.let {
                it.singleClick {
                    getMediaHandler()?.y()
                }
            }
        }
        blockDialog?.a0(anchorView, 17, 0, 0)
        dimWindow()
    }

}
