/*
 * Shows a camera-preview entry screen inside a view pager, and a tap on its container either opens
 * LiveActivity or asks for camera and microphone permission. The `resumed` and `hidden` flags
 * together decide when the lifecycle and pager visibility callbacks start or pause the preview.
 * When the stored free-chat end time is still in the future, startLive shows an end view inflated
 * from a stub instead. A one-second countdown on that view calls refreshVipState when it finishes,
 * which runs startLive again. RxBus events tagged DESTROY_ENGINE and UPDATE_VIP also restart the
 * preview, the second one after clearing the end time.
 */
package com.brasabex.video.live

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.TimeFormatter
import com.example.config.ViewUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.singleClick
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.brasabex.video.live.live.LiveActivity

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession

import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas

import org.json.JSONException
import org.json.JSONObject

import com.zyyoona7.popup.EasyPopup

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The camera preview runs only while the fragment is both resumed and reported visible by the
 * pager.
 */
class LiveChatStartFragment : BaseViewPagerFragment() {

    /**
     * Built on the first call to showPermissionDialog while a context exists, then reused for
     * every later call; only this class assigns it.
     */
    var permissionDialog: EasyPopup? = null
        private set

    /**
     * Cached result of checkPermissions, refreshed by startLive and by the container click;
     * isCameraReady returns this value without checking again.
     */
    private var hasPermission = false

    /**
     * Cleared in onDestroyView so that a recreated view gets a canvas around its own TextureView.
     */
    private var cameraCanvas: ZegoCanvas? = null
    /**
     * True from onResume until onPause; while it is false, pager visibility changes are ignored.
     */
    private var resumed: Boolean = false

    /**
     * These references stay null until showEndView inflates the stub, so startLive hiding endRoot
     * does nothing before that.
     */
    private var endView: View? = null

    private var endRoot: ConstraintLayout? = null
    private var resetView: TextView? = null
    private var endImage: ImageView? = null
    private var endDescView: TextView? = null
    private var countDownView: TextView? = null
    private var buyVipView: TextView? = null

    /**
     * At most one timer runs, because startCountDown cancels the previous one before starting a
     * new one.
     */
    private var countDownTimer: CountDownTimer? = null

    private var paramOne: String? = null
    private var paramTwo: String? = null
    private val tag4 = "LiveChatStartFragment"
    /**
     * Starts true, so the first onResume does not start the preview until the pager reports the
     * fragment visible while it is resumed.
     */
    private var hidden = true

    /**
     * Sent to LiveActivity as the "data" extra; liveSource is used only as the debug log tag.
     */
    private var matchType = "unlimited"
    private var liveSource = "homeLive"

    companion object {

        fun newInstance() =
            LiveChatStartFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance passes an empty Bundle, so both params stay null for fragments created that
        // way.
        arguments?.let {
            paramOne = it.getString("param1")
            paramTwo = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_chat_start, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops the preview while the view still exists, before the flag drops.
        pauseLive()
        resumed = false
    }

    override fun onResume() {
        // Set before the visibility check so startLive and the delayed engine restart see the
        // fragment as resumed.
        resumed = true
        if (!hidden) {
            startLive()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result of this request is ignored; the container click below checks permissions
        // again itself.
        if (CommonConfig.getInstance().shouldRequestPermissionOnStart()) {
            RxPermissions(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ).subscribe { }
        }
        requireView().findViewById<ConstraintLayout>(R.id.container)?.let {
            it.singleClick {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put(
                        SensorsKeys.KEY_SOURCE, "call"
                    )
                    jsonObject.put(SensorsKeys.KEY_ELEMENT_TYPE, "BUTTON")
                    jsonObject.put(SensorsKeys.KEY_ACTION, "REDIRECT")
                    jsonObject.put("page_url", "call")
                    EventTracker.getInstance().trackClick(jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Rechecked at click time so a permission granted since startLive ran is seen, for
                // example one granted through the request above.
                setHasPermission(checkPermissions())
                if (isCameraReady()) {
                    startMatchActivity()
                } else {
                    // Posting defers the popup to a later pass of the main thread, after this
                    // click handler has returned.
                    view?.post {
                        showPermissionDialog()
                    }
                }
            }
        }
    }

    /**
     * Overwrites the cached flag that isCameraReady reads.
     */
    fun setHasPermission(hasCameraPermission: Boolean) {
        this.hasPermission = hasCameraPermission
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        // Visibility changes reported before onResume leave `hidden` unchanged, so the preview
        // starts only after the fragment is resumed and then reported visible.
        if (resumed) {

            if(isVisible){
                startLive()
                hidden = false
            }else{
                pauseLive()
                hidden = true
            }

        }
    }

    fun showCameraPreview() {
        // Returns early when the view is gone or has no chat_camera, for example after
        // onDestroyView.
        if (view?.findViewById<TextureView>(R.id.chat_camera) == null) {
            return
        }
        requireView().findViewById<TextureView>(R.id.chat_camera).visibility = View.VISIBLE
        // The canvas is built once per view around its TextureView and reused for later
        // previews.
        if (cameraCanvas == null) {
            cameraCanvas =
                ZegoCanvas(requireView().findViewById<TextureView>(R.id.chat_camera)).apply {
                    viewMode = ZegoViewMode.ASPECT_FILL
                }
        }
        // The non-null assertion holds because the block above fills the canvas whenever it is
        // null.
        ZegoEngineManager.startPreviewDefault(cameraCanvas!!)
        view?.findViewById<AppCompatTextView>(R.id.chat_tip1)?.let {
            it.setTextColor(resources.getColor(R.color.white))
        }
    }

    fun startLive() {
        // Free chat time is used up: show the end view instead of the live preview
        val freeEndTime = CommonConfig.getInstance().getFreeChatEndTime()
        // For example, with an end time of now plus 90,000 ms the end view and its countdown are
        // shown; after updateVip sets it to 0, this check fails and the preview path runs.
        if (freeEndTime > System.currentTimeMillis()) {
            showEndView()
            return
        }
        endRoot?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.container)?.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.connecting)?.playAnimation()
        // A repeat count of -1 makes the connecting animation loop until pauseLive pauses it.
        view?.findViewById<LottieAnimationView>(R.id.connecting)?.repeatCount = -1
        LogUtil.logDebug(liveSource, "openLive: ")
        // Without the permission the preview stays off, and the container click then leads to the
        // permission dialog.
        hasPermission = checkPermissions()
        if (hasPermission) {
            showCameraPreview()
        }
    }

    fun pauseLive() {
        view?.findViewById<LottieAnimationView>(R.id.connecting)?.pauseAnimation()
        // The engine preview is stopped only while the camera view exists; the animation is paused
        // either way.
        if (view?.findViewById<TextureView>(R.id.chat_camera) == null) {
            return
        }
        ZegoEngineManager.stopPreviewAfterCountdown(false)
    }

    fun isCameraReady(): Boolean {
        return hasPermission
    }

    /**
     * Receives RxBus events tagged DESTROY_ENGINE on the main thread; the action string is not
     * read.
     */
    @Subscribe(tags = [Tag("DESTROY_ENGINE")], thread = EventThread.MAIN_THREAD)
    fun engineDestroyed(action: String) {
        // The restart waits 500 ms and runs only if the fragment is still resumed, visible and attached.
        ThreadUtils.runOnMainThreadDelayed({
            if (resumed && !hidden && context != null) {
                startLive()
            }
        }, 500L)
    }


    private fun checkPermissions(): Boolean {
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Both camera and microphone must be granted. Anything thrown here, such as the
                // context assertion failing after the fragment detaches, gives false.
                return ContextCompat.checkSelfPermission(
                    this.context!!,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this.context!!,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            } catch (e: Throwable) {
            }
            return false
        }
        return true
    }


    fun showPermissionDialog() {
        // The popup and its two click handlers are built only on the first call; later calls just
        // show it again.
        if (permissionDialog == null && context != null) {
            permissionDialog =
                EasyPopup.create().setContentView(
                    activity,
                    R.layout.request_permission_layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).setFocusAndOutsideEnable(false).apply()
            permissionDialog?.findViewById<View>(R.id.tip3)?.let { it ->
                it.singleClick {
                    // Without an attached activity the click does nothing, because RxPermissions
                    // needs the activity.
                    activity?.let {
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put(
                                SensorsKeys.KEY_SOURCE, "allow_permission"
                            )
                            jsonObject.put(SensorsKeys.KEY_ELEMENT_TYPE, "BUTTON")
                            jsonObject.put(SensorsKeys.KEY_ACTION, "CLOSE")
                            jsonObject.put("page_url", "permission")
                            EventTracker.getInstance().trackClick(jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        RxPermissions(it).request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        ).subscribe { granted ->
                            val json = JSONObject()
                            try {
                                json.put("task_result", granted)
                                EventTracker.getInstance().trackTask(Tasks.REQUEST_PERMISSION, json)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // On refusal the popup stays open so the user can try again; on grant
                            // the preview starts and the popup closes.
                            if (granted) {
                                showCameraPreview()
                                permissionDialog?.dismiss()
                            }

                        }
                    }

                }
            }

            permissionDialog?.findViewById<View>(R.id.tip4)?.let { it ->
                it.singleClick {
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put(
                            SensorsKeys.KEY_SOURCE, "not_now"
                        )
                        jsonObject.put(SensorsKeys.KEY_ELEMENT_TYPE, "BUTTON")
                        jsonObject.put(SensorsKeys.KEY_ACTION, "CLOSE")
                        jsonObject.put("page_url", "permission")
                        EventTracker.getInstance().trackClick(jsonObject)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    permissionDialog?.dismiss()
                }
            }
        }

        // Checked after the build step so that a finishing or destroyed activity never gets the
        // popup shown over it.
        if (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) {
            return
        }

        try {
            // requireView throws once the view is destroyed; that case is caught below and no
            // popup is shown.
            val layout = requireView().findViewById<ConstraintLayout>(R.id.container)
            if (layout != null) {
                permissionDialog?.showAtLocation(layout, Gravity.CENTER, 0, 0)
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * Copies the session's page values into the tracker before launching LiveActivity with the
     * match type.
     */
    fun startMatchActivity() {
        SensorsLogTracker.setCountryCache(UserSession.getPrimaryPage())
        SensorsLogTracker.setUdidCache(UserSession.getSecondaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.getPrimaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.getSecondaryPage())
        SensorsLogTracker.setTertiaryPage(UserSession.getTertiaryPage())
        val intent = Intent(context, LiveActivity::class.java)
        intent.putExtra("data", matchType)
        startActivity(intent)
    }

    @Subscribe(tags = [Tag("UPDATE_VIP")], thread = EventThread.MAIN_THREAD)
    fun updateVip(data: String) {
        // Setting the end time to 0 makes the future-time checks in startLive and showEndView
        // fail, so the preview path is taken.
        CommonConfig.getInstance().setFreeChatEndTime(0)
        refreshVipState()
    }


    private fun refreshVipState() {
        // When hidden or paused nothing changes here; the next onResume or visibility change runs
        // startLive, which checks the end time again.
        if (resumed && !hidden) {
            endRoot?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.container)?.visibility = View.VISIBLE
            startLive()
        }
    }

    private fun showEndView() {
        if (endView == null) {
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
            // inflated views are cached and every later call on the same view reuses them.
            val vs = view?.findViewById<ViewStub>(R.id.vs_end)
            val root = vs?.inflate()
            endView = root
            // If the view or stub is missing, these all stay null and the visibility and text
            // writes below do nothing.
            endRoot = endView?.findViewById(com.example.match.R.id.cl_free_end_root)
            resetView = endView?.findViewById(com.example.match.R.id.tv_free_reset)
            endImage = endView?.findViewById(com.example.match.R.id.iv_image)
            endDescView = endView?.findViewById(com.example.match.R.id.tv_desc)
            countDownView = endView?.findViewById(com.example.match.R.id.tv_free_count_down)
            buyVipView = endView?.findViewById(com.example.match.R.id.tv_buy_vip)
        }

        val commonConfig = CommonConfig.getInstance()
        val freeEndTime = commonConfig.getFreeChatEndTime()
        if (freeEndTime > System.currentTimeMillis()) {
            resetView?.visibility = View.VISIBLE
            countDownView?.visibility = View.VISIBLE
            buyVipView?.visibility = View.VISIBLE

            // The formatted reset time is wrapped in a red font tag, then rendered as HTML by the
            // next line.
            val resetDesc = resources.getString(
                com.example.match.R.string.fragment_video_chat_free_end_reset_desc,
                "<font color='#FF4444'>" + TimeFormatter.formatDateMinute(freeEndTime) + "</font>"
            )
            resetView?.text = Html.fromHtml(resetDesc)

            endImage?.setImageResource(R.drawable.video_chat_free_end_image)
            endDescView?.text = resources.getString(com.example.match.R.string.fragment_video_chat_free_end_desc)
            // Measured again here because the clock has moved since the check above; a result of 0
            // or less hides the countdown instead of starting it.
            val durationTime = freeEndTime - System.currentTimeMillis()
            if (durationTime > 0) {
                countDownView?.visibility = View.VISIBLE
                startCountDown(durationTime)
            } else {
                countDownView?.visibility = View.INVISIBLE
            }
        } else {
            resetView?.visibility = View.INVISIBLE
            countDownView?.visibility = View.INVISIBLE
            buyVipView?.visibility = View.INVISIBLE
        }

        // Applied after both branches, so the buy button is shown to every non-VIP user, even in
        // the branch that hid it.
        if (commonConfig.isVip()) {
            buyVipView?.visibility = View.INVISIBLE
        } else {
            buyVipView?.visibility = View.VISIBLE
        }
        endRoot?.visibility = View.VISIBLE
        buyVipView?.let {
            // The click handler is attached again on every call, and it opens the VIP popup only
            // while an activity is attached.
            it.singleClick {
                activity?.let { currentActivity ->
                    ViewUtils.showVipPop(
                        currentActivity,
                        pageName,
                        activity?.getString(R.string.video_chat_become_vip) ?: "",
                        activity?.getString(R.string.fragment_swipe_card_become_vip) ?: ""
                    )
                }
            }
        }
        // The live container is hidden while the end view is shown; startLive and refreshVipState
        // make it visible again.
        view?.findViewById<ConstraintLayout>(R.id.container)?.visibility = View.GONE

    }

    private fun startCountDown(durationTime: Long) {
        // Cancels any running timer so that repeated showEndView calls never leave two timers
        // updating the same text.
        countDownTimer?.cancel()
        countDownTimer = ChatCountDownTimer(durationTime, this).apply {
            start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer holds the fragment and writes to its views, so it is cancelled together with
        // the view. Clearing endView and the canvas makes a new view inflate the stub again and
        // build a fresh canvas.
        countDownTimer?.cancel()
        countDownTimer = null
        cameraCanvas = null
        endView = null
    }

    // Counts down to the free chat reset, then refreshes the live view
    private class ChatCountDownTimer(
        millisInFuture: Long,
        private val fragment: LiveChatStartFragment
    ) :
        CountDownTimer(millisInFuture, 1000) {
        /**
         * Called about once per second with the remaining milliseconds, for example 90,000 and
         * then 89,000, formatted as hours, minutes and seconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            fragment.countDownView?.text = TimeFormatter.formatHmsGmt(millisUntilFinished)
        }

        override fun onFinish() {
            // By this time the end time has passed, so if the fragment is resumed and visible, the
            // startLive call made by refreshVipState shows the preview. The reference is cleared
            // afterwards so the next startCountDown has nothing to cancel.
            fragment.refreshVipState()
            fragment.countDownTimer = null
        }
    }


}
