/*
 * Presents a full-screen incoming-call screen for one matched girl and, when accepted, opens
 * PlayVideoNewActivity for a video call. The girl comes only from the arguments that newInstance
 * writes. initViews loads both avatars and starts a wobble on the accept button together with the
 * call sound. Accept goes through handleCallRequest, which shows a confirm popup when paid calls
 * are on and otherwise calls startVideoCall directly. callAnimator and the shared SoundPlayer are
 * stopped from three places: accept, the animation's natural end and onDismiss.
 */
package app.match

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames
import app.constants.PageKeys
import app.dialog.BaseDialogFragment
import com.bumptech.glide.Glide
import com.example.config.AnimationFactory
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.base.SoundPlayer
import com.example.config.view.RoundImageView
import com.example.other.R
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper

class MatchCallDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the girl under "PARAMS_ARG", the same key readArguments reads back.
         */
        fun newInstance(girl: Girl): MatchCallDialog {
            return MatchCallDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("PARAMS_ARG", girl)
                }
            }
        }
    }

    /**
     * Stays null if the arguments hold no Girl; the girl-dependent actions below use safe calls,
     * so accepting then starts no call.
     */
    var girl : Girl ?= null
        private set

    /**
     * Held in a field so onDismiss can stop the ringing even when accept was never pressed.
     */
    private var callAnimator: AnimatorSet? = null

    override fun readArguments(arguments: Bundle?) {
        arguments?.also {
            girl = it.getSerializable("PARAMS_ARG") as Girl?
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.match_call_layout
    }

    override fun initViews() {
        // wobble may return null, in which case the set plays nothing; otherwise the first pass
        // plus 100 repeats gives up to 101 wobble cycles before the set ends by itself.
        val acceptAnimator = AnimationFactory.wobble(
            requireView().findViewById<ImageView>(R.id.accept),
            1f
        )?.also {
            it.repeatCount = 100
        }
        callAnimator = AnimatorSet().apply {
            play(acceptAnimator)
            addListener(CallAnimatorListener())
        }.apply {
            Glide.with(this@MatchCallDialog).load(CacheKeyGlideUrl(CommonConfig.get().avatarUrl)).placeholder(
                R.drawable.default_icon).error(
                R.drawable.default_icon).into(requireView().findViewById<RoundImageView>(R.id.own_header))
            Glide.with(this@MatchCallDialog).load(CacheKeyGlideUrl(girl?.avatarList?.getOrNull(0)?.url.toString())).placeholder(
                R.drawable.blur1).error(
                R.drawable.blur1).into(requireView().findViewById<RoundImageView>(R.id.girl_header))
            requireView().findViewById<ImageView>(R.id.back)?.singleClick {
                dismiss()
            }
            // Starts the call flow, then silences the ringtone and cancels the set; the cancel
            // flags the listener, so its end callback skips a second pause.
            requireView().findViewById<ImageView>(R.id.accept)?.singleClick {
                girl?.also {
                    handleCallRequest(it)

                }

                SoundPlayer.getInstance().pause()
                this@apply.cancel()
            }
            requireView().findViewById<ImageView>(R.id.hang_up)?.singleClick {
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.desc)?.text =  String.format(resources.getString(R.string.mach_call_layout_tv2),girl?.nickname)
            start()
            SoundPlayer.getInstance().playCall()
        }
    }
    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
    /**
     * Runs for back, hang-up and any other dismissal: stops animation and ringtone, then posts an
     * empty event under the "MATCH_SWITCH_NEXT" tag for RxBus subscribers.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callAnimator?.cancel()
        SoundPlayer.getInstance().pause()
        RxBus.get().post("MATCH_SWITCH_NEXT","")
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Tells a natural finish from a cancel: Animator.cancel() calls onAnimationCancel before
     * onAnimationEnd, so the flag is already true when the end check runs.
     */
    private class CallAnimatorListener : AnimatorListenerAdapter() {
        private var isCancelled = false

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)

            isCancelled = true

        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!isCancelled) {
                // The ringing animation ran out without being answered: stop the ringtone
                ThreadUtils.runOnMainThread {
                    SoundPlayer.getInstance().pause()
                }
            }
        }
    }
    /**
     * Shows the confirm popup only when both video-call payment and the "coinsPerVideoCall"
     * feature are enabled; otherwise the call starts at once. With no attached activity, or no
     * dialog returned, nothing is shown and no call starts.
     */
    fun handleCallRequest(girl: Girl) {
        if (CommonConfig.get().isVideoCallPayEnabled && CommonConfig.get().isFeatureEnabled("coinsPerVideoCall")) {


            val popupData = PopupData()
            popupData.setGirl(girl)
            activity?.let {

                // Cancel only logs the refusal; confirm launches the call and then logs it.
                PopupHelper.createMatchConfirmDialog(it,popupData,object : PopupCallback{
                    override fun onCancel() {
                        SensorsLogTracker.logCancelConnecting(girl.authorId, VideoSwipeNames.videoCall)

                    }

                    override fun onConfirm() {
                        startVideoCall(girl)
                        SensorsLogTracker.logGotItConnecting(girl.authorId, VideoSwipeNames.videoCall)


                    }
                })
            }?.show()
        } else {
            startVideoCall(girl)
        }
    }

    private fun startVideoCall(girl: Girl) {

        // Tracking is wrapped so that a JSON error is only printed and the player still launches.
        try {
            val elementParams = JSONObject()
            elementParams.put(SensorsKeys.eventKey, "video_call")
            elementParams.put(SensorsKeys.elementKey, "BUTTON")
            elementParams.put(SensorsKeys.resultKey, "REDIRECT")
            elementParams.put("page_url_parameter", "title=rank")
            elementParams.put("page_url", "show")
            elementParams.put("author_id_str", girl.udid)
            elementParams.put(SensorsKeys.localeKey, girl.locale ?: "")
            EventTracker.instance.trackClick(elementParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getPageName())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

        val intent = Intent(activity, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        // Every launch from here sends position -1, the "rank_page" source, the match flag and the
        // "female" gender.
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.sourceKey, "rank_page")
        intent.putExtra(PlayVideoNewActivity.fromMatchKey, true)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")

        // Each identity extra has a fallback: a blank type becomes "mock", a blank authorId takes
        // udid and a blank udid takes authorId. For authorId "" and udid "u7", both authorIdKey
        // and udidKey carry "u7".
        val type = girl.type
        if (type.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.typeKey, "mock")
        } else {
            intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        }

        val authorId = girl.authorId
        if (authorId.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.udid)
        } else {
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
        }

        val udid = girl.udid
        if (udid.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.authorId)
        } else {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.udid)
        }

        intent.putExtra(PlayVideoNewActivity.pageKey, PageKeys.videoMatch)
        startActivity(intent)
    }
}
