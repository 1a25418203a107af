/*
 * Presents a full-screen match screen for one girl that offers to open a chat with her or to
 * close. The girl is read from the arguments that newInstance writes. The message action calls
 * startChat to open ChatDetailActivity and then dismisses. Every way out passes through onDismiss,
 * which posts "MATCH_SWITCH_NEXT" on RxBus, the same tag the call dialog posts.
 */
package app.match

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.dialog.BaseDialogFragment
import com.bumptech.glide.Glide
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.RoundImageView
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus

class MatchChatDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(girl: Girl): MatchChatDialog {
            return MatchChatDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("PARAMS_ARG", girl)
                }
            }
        }
    }

    /**
     * Set only by readArguments; when it is null, the message action just dismisses without
     * opening a chat.
     */
    var girl : Girl ?= null
        private set

    var logTag : String = "MatchChatDialog"
        private set


    override fun readArguments(arguments: Bundle?) {
        arguments?.also {
            girl = it.getSerializable("PARAMS_ARG") as Girl?
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.match_chat_layout
    }

    override fun initViews() {
        Glide.with(this@MatchChatDialog).load(
            CacheKeyGlideUrl(
                CommonConfig.get().avatarUrl
            )
        ).placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
            .into(requireView().findViewById<RoundImageView>(R.id.own_header))
        // A missing first avatar becomes the text "null" through toString(); blur1 is shown while
        // loading and on error.
        Glide.with(this@MatchChatDialog).load(
            CacheKeyGlideUrl(
                girl?.avatarList?.getOrNull(0)?.url.toString()
            )
        ).placeholder(
            R.drawable.blur1
        ).error(R.drawable.blur1).into(requireView().findViewById<RoundImageView>(R.id.girl_header))
        requireView().findViewById<ImageView>(R.id.back)?.singleClick {
            dismiss()
        }
        // Opens the chat first, then dismisses, and that dismiss triggers the "MATCH_SWITCH_NEXT"
        // post in onDismiss.
        requireView().findViewById<LinearLayout>(R.id.message_layout)?.singleClick {
            // 开始消息
            girl?.also {

                startChat(it)
            }
            dismiss()

            LogUtil.logInfo(logTag,"message_layout?.singleClick dismiss")
        }
        requireView().findViewById<TextView>(R.id.continue_layout)?.singleClick {

            dismiss()
        }
        requireView().findViewById<TextView>(R.id.desc)?.text =  String.format(resources.getString(R.string.mach_chat_layout_tv5),girl?.nickname)
    }
    /**
     * Launches the chat from AppManager.currentActivity rather than from this fragment's own
     * activity, after caching the session values in the tracker.
     */
    private fun startChat(girl: Girl) {
        LogUtil.logInfo(
            logTag,
            "toChat girl.udid " + girl.udid + "  girl.authorId:" + girl.authorId
        )

        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getLocale())
        SensorsLogTracker.setTertiaryPage(UserSession.getPageName())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getLocale())

        val intent = Intent(AppManager.currentActivity, ChatDetailActivity::class.java)
        val bundle = Bundle()
        val udid = girl.udid
        // Prefers udid and falls back to authorId only when udid is null or empty. For example,
        // with udid null and authorId "a3", param1 is "a3". Unlike the call dialog's isNullOrBlank
        // checks, a whitespace-only udid is passed through as it is.
        if (udid.isNullOrEmpty()) {
            bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        } else {
            bundle.putString(ChatDetailActivity.param1Key, girl.udid)
        }
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        // param3 is null when the girl has no avatars; the whole Girl also travels under dataKey.
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.getOrNull(0)?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, "female")
        intent.putExtras(bundle)
        AppManager.currentActivity?.startActivity(intent)
    }
    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Fires for back, continue and the dismiss after a chat starts, so each exit announces the
     * next match.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        RxBus.get().post("MATCH_SWITCH_NEXT","")
    }
}
