/*
 * Runs the home matching screen: a live camera preview behind a tap animation, a gender filter,
 * coin and free-match counters, and a button that opens LiveActivity with the chosen match type.
 * The preview runs only while the fragment is both resumed and visible in its pager. For that,
 * onResume, onPause and onFragmentVisibleChange all lead into startLive and stopLive, guarded by
 * the resumed and userVisible flags. Camera and microphone permission is rechecked on each start
 * and each match tap; when it is missing, a reusable permission popup requests it. Coin,
 * free-match and engine events arrive through RxBus subscribers that redraw from CommonConfig.
 */
package com.brasabex.video.live

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.example.coin.ui.add.AddVipActivity
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.TimeFormatter
import com.example.config.ViewUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.other.CallHistoryActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.opensource.svgaplayer.SVGAImageView
import com.brasabex.video.live.live.LiveActivity
import app.popup.PopupDialogs
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import org.json.JSONException
import org.json.JSONObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zyyoona7.popup.EasyPopup
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class MatchFragmentNew : BaseViewPagerFragment() {
  /**
   * Set in onResume and cleared in onPause; together with userVisible it decides whether the
   * preview may run.
   */
  private var resumed = false
  /**
   * Last visibility reported by the pager, kept so onResume can start the preview if the page was
   * already shown.
   */
  private var userVisible = false
  private var buyPopup: BuyEasyCoinPopup? = null
  private var loadingLayout: ConstraintLayout? = null
  /**
   * Wraps the current TextureView; cleared in onDestroyView so a rebuilt view gets a new canvas
   * rather than one bound to the old view.
   */
  private var zegoCanvas: ZegoCanvas? = null
  /**
   * Cached result of the last permission check; startLive and the match tap both refresh it.
   */
  private var hasPermission = false
  private var permissionDialog: EasyPopup? = null

  /**
   * One of "male", "female" or "both"; drives the filter label and the VIP tip check on the match
   * tap.
   */
  private var gender = "female"

  private val source = "homeLive"
  private val tag = "MatchFragmentNew"

  companion object {
    /**
     * Creates the fragment with an empty argument bundle.
     */
    fun newInstance(): MatchFragmentNew {
      val fragment = MatchFragmentNew()
      val bundle = Bundle()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    activity?.let {
      StatusBarUtil.fitStatusBarView(it, view?.findViewById<ImageView>(R.id.call_history_iv))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.layout_match_x, container, false)
  }

  override fun onDestroyView() {
    // Stops and clears the tap animation while the view still exists; after this, view returns
    // null.
    view?.findViewById<SVGAImageView>(R.id.tap_svga)?.apply {
      stopAnimation()
      clear()
    }
    zegoCanvas = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    // stop SVGA
    view?.findViewById<SVGAImageView>(R.id.tap_svga)?.apply {
      stopAnimation()
      clear()
    }
    
    // Cancelling stops further onTick calls, which would otherwise keep writing to the countdown
    // text.
    countDownTimer?.cancel()
    countDownTimer = null
  }

  override fun onFragmentVisibleChange(isVisible: Boolean) {
    super.onFragmentVisibleChange(isVisible)
    userVisible = isVisible
    // Visibility changes before resume are only recorded; onResume acts on them.
    if (!resumed) return
    if (isVisible) {
      startLive()
    } else {
      stopLive()
    }
  }

  override fun onPause() {
    super.onPause()
    // The preview stops first, then the flag drops so later visibility changes are ignored until
    // the next resume.
    stopLive()
    resumed = false
  }

  override fun onResume() {
    // If the page became visible while paused, the preview starts here, before the base onResume
    // runs.
    resumed = true
    if (userVisible) {
      startLive()
    }
    super.onResume()
  }

  fun stopLive() {
    stopTapAnimation()
    // Without the camera view there is no preview to stop, so the engine call is skipped.
    view?.findViewById<TextureView>(R.id.chat_camera) ?: return
    ZegoEngineManager.stopPreviewAfterCountdown(false)
  }

  fun startLive() {
    // Hides the loading layout and shows the match button area before the preview begins.
    loadingLayout?.visibility = View.GONE
    view?.findViewById<ConstraintLayout>(R.id.container)?.visibility =
        View.VISIBLE
    startTapAnimation()
    LogUtil.logDebug(source, "openLive: ")
    // Permission can change in system settings while the page is away, so it is checked on every
    // start instead of trusting the cached flag.
    hasPermission = checkCameraAndMicPermission()

    if (hasPermission) {
      startPreview()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // When CommonConfig asks for it, both permissions are requested as soon as the view exists;
    // RxPermissions emits true only if every requested permission is granted.
    if (CommonConfig.getInstance().isRequestPermissionOnStart()) {
      RxPermissions(this)
          .request(
              Manifest.permission.CAMERA,
              Manifest.permission.RECORD_AUDIO
          )
          .subscribe {
            onPermissionResult(it)
          }
    }


    view.findViewById<ImageView>(R.id.call_history_iv)?.singleClick {
        startActivity(Intent(activity, CallHistoryActivity::class.java))
    }

    // Match button: logs the click, rechecks permission, then either opens the match or shows the
    // permission popup.
    view.findViewById<ConstraintLayout>(R.id.container)?.singleClick {
      val properties = JSONObject()
      try {
        properties.put(SensorsKeys.getElementName(), "call")
        properties.put(SensorsKeys.getElementType(), "BUTTON")
        properties.put(SensorsKeys.getClickAction(), "REDIRECT")
        properties.put("page_url", "call")
        EventTracker.getInstance().trackClick(properties)
      } catch (e: JSONException) {
        e.printStackTrace()
      }
      hasPermission = checkCameraAndMicPermission()
      if (hasPermission) {
        //权限已打开，开始匹配
        if (CommonConfig.getInstance().getCoins() >= CommonConfig.getInstance().getMatchPrice() &&
            gender == "female" &&
            !CommonConfig.getInstance().isVip()
        ) {
          // Reached when coins cover the price, gender is "female" and the user is not VIP: e.g.
          // coins 100 against price 60 shows this VIP tip. Coins 30, a "male" or "both" choice, or
          // VIP status all go straight to openLiveMatch.
          context?.let {
            PopupDialogs.showTipPopup(
                it,
                resources.getString(R.string.match_vip_tips_title),
                resources.getString(R.string.match_vip_tips_desc),
                resources.getString(R.string.match_vip_tips_btn1),
                resources.getString(R.string.match_vip_tips_btn2),
                {
                  // The confirm action records the page context for analytics before opening the
                  // VIP purchase screen.
                  SensorsLogTracker.setUdidCache(UserSession.getMatchPage())
                  SensorsLogTracker.setCountryCache(UserSession.getVipPage())
                  startActivity(Intent(context, AddVipActivity::class.java))
                }
            ).show(requireView().findViewById<ConstraintLayout>(R.id.container))
          }
        } else {
          openLiveMatch()
        }
      } else {
        // Posting defers the popup until the current click handling ends; showPermissionDialog
        // then anchors it to the container.
        view.post {
          showPermissionDialog()
        }
      }
    }
    initViews()
    loadSvga()
  }

  private var countDownTimer: CountDownTimer? = null

  private fun loadSvga() {
    //load svga
    SVGAParser(context).decodeFromAssets("match_x.svga", object : SVGAParser.ParseCompletion {
      override fun onComplete(videoItem: SVGAVideoEntity) {
        // Once the view is destroyed, view is null and a late callback changes nothing.
        view?.findViewById<SVGAImageView>(R.id.tap_svga)?.setVideoItem(videoItem)
        svgaReady = true
        startTapAnimation()
      }

      override fun onError() {
        svgaReady = false
      }
    })
  }

  private fun initViews() {
    //Gender Filter
    updateGenderUi(false)

    //coins
    view?.findViewById<TextView>(R.id.coins_tv)?.text = CommonConfig.getInstance()
        .getCoins()
        .toString()
    // free match info
    updateFreeMatchUi()
    
    // All three gender options show the same match price.
    view?.findViewById<TextView>(R.id.male_coin_count)?.text =
        CommonConfig.getInstance().getMatchPrice()
            .toString()
    view?.findViewById<TextView>(R.id.female_coin_count)?.text =
        CommonConfig.getInstance().getMatchPrice()
            .toString()
    view?.findViewById<TextView>(R.id.both_coin_count)?.text =
        CommonConfig.getInstance().getMatchPrice()
            .toString()

    // Each new view starts from the match type of the gender shown ("both" is sent as
    // "unlimited").
    matchType = if (gender == "both") "unlimited" else gender
    
    //bind click
    //gender filter
    view?.findViewById<ConstraintLayout>(R.id.gender_choose_layout)?.singleClick {
      // Toggles the option list and its mask together; the mask catches taps outside the list.
      if (view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility == View.VISIBLE) {
        view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.choose_mask)?.visibility = View.GONE
      } else {
        view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(R.id.choose_mask)?.visibility = View.VISIBLE
      }
    }
    // Tapping the mask closes the list without changing the gender.
    view?.findViewById<View>(R.id.choose_mask)?.singleClick {
      view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
          View.GONE
      view?.findViewById<View>(R.id.choose_mask)?.visibility = View.GONE
    }
    // Each option stores the match type first, then the gender, then redraws the filter and closes
    // the list.
    view?.findViewById<ConstraintLayout>(R.id.male_layout)?.singleClick {
      setMatchType("male")
      gender = "male"
      updateGenderUi(true)
      view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
          View.GONE
      view?.findViewById<View>(R.id.choose_mask)?.visibility = View.GONE
    }
    view?.findViewById<ConstraintLayout>(R.id.female_layout)?.singleClick {
      setMatchType("female")
      gender = "female"
      updateGenderUi(true)
      view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
          View.GONE
      view?.findViewById<View>(R.id.choose_mask)?.visibility = View.GONE
    }
    // "both" is stored as match type "unlimited", the value LiveActivity receives for it.
    view?.findViewById<ConstraintLayout>(R.id.both_layout)?.singleClick {
      setMatchType("unlimited")
      gender = "both"
      updateGenderUi(true)
      view?.findViewById<ConstraintLayout>(R.id.gender_option_layout)?.visibility =
          View.GONE
      view?.findViewById<View>(R.id.choose_mask)?.visibility = View.GONE
    }
    //hot one
    updateHotOnesStatus("")

    // Opens VIP purchase directly from the VIP strip.
    view?.findViewById<LinearLayout>(R.id.vip_ll)?.singleClick {
      //open vip
      SensorsLogTracker.setUdidCache(UserSession.getMatchPage())
      SensorsLogTracker.setCountryCache(UserSession.getVipPage())
      startActivity(Intent(context, AddVipActivity::class.java))
    }
    // VIP users get the ranking through an RxBus "SHOW_ALONE_RANK" post. Others get a tip popup
    // whose confirm opens VIP purchase with TrackEventNames.rank as PARAMS_ARG1.
    view?.findViewById<ImageView>(R.id.hot_one_iv)?.singleClick {
      if (CommonConfig.getInstance().isVip()) {
        RxBus.get().post("SHOW_ALONE_RANK", "")
      } else {
        context?.let {
          PopupDialogs.showTipPopup(
              it,
              "Want to Know who\u2019s the Hottest?",
              "Our Ranking Board Clearly Displays the Hottest girls Across Different Time Dimensions.",
              "Yes",
              "Later",
              {
                SensorsLogTracker.setUdidCache(UserSession.getMatchPage())
                SensorsLogTracker.setCountryCache(UserSession.getVipPage())
                val intent = Intent(context, AddVipActivity::class.java)
                intent.putExtra(
                    "PARAMS_ARG1",
                    TrackEventNames.rank
                )
                startActivity(intent)
              },
              true
          ).show(requireView().findViewById<ImageView>(R.id.hot_one_iv))
        }
      }
    }
    //coins
    view?.findViewById<ConstraintLayout>(R.id.coins_layout)?.singleClick {
      showBuyPopup()
    }


  }

  /**
   * Set by loadSvga's parse callbacks.
   */
  private var svgaReady = false
  private fun stopTapAnimation() {
    view?.findViewById<SVGAImageView>(R.id.tap_svga)?.stopAnimation()
  }

  private fun startTapAnimation() {
    // stepToFrame with true jumps to the first frame and plays from there, so each start replays
    // the animation from its beginning.
    view?.findViewById<SVGAImageView>(R.id.tap_svga)
        ?.stepToFrame(0, true)
  }

  private fun showBuyPopup() {
    // Returns early when detached, so the later requireActivity cannot throw.
    if (activity == null) return

    SensorsLogTracker.setUdidCache(UserSession.getMatchPage())
    SensorsLogTracker.setCountryCache(UserSession.getBuyCoinsPage())

    val activity = requireActivity()

    // Builds a fresh popup on each call and keeps it in buyPopup.
    buyPopup = ViewUtils.createBuyVipAndCoinsPopup(
        activity,
        UserSession.getBuyCoinsPage(),
        1,
        0,
        "",
        object : ViewUtils.ClickCallBack {
          override fun enoughClick(type: Int) {
          }
        }, object : ViewUtils.PopDismissListener {
    override fun onDismiss() {
    }
  },
        MatchFragmentBuyCallback(),
        "", "", "", UserSession.getBuyCoinsPage(), "", "", "", "", 0
    )
    try {
      activity?.let {
        // Showing on a finishing or destroyed activity is skipped; any other failure while showing
        // is caught and printed.
        if (it.isFinishing || it.isDestroyed) {
          return
        }
        buyPopup?.showAtLocation(it.window.decorView, Gravity.BOTTOM, 0, 0)
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
  }

  /**
   * 判断相机和麦克风权限
   */
  private fun checkCameraAndMicPermission(): Boolean {
    // Below Android 6.0 permissions are granted at install, so the check passes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    // requireContext throws when the fragment is detached; that case counts as not granted.
    return try {
      val hasCamera = ContextCompat.checkSelfPermission(
              requireContext(),
              Manifest.permission.CAMERA
          ) ==
          PackageManager.PERMISSION_GRANTED
      val hasMic = ContextCompat.checkSelfPermission(
              requireContext(),
              Manifest.permission.RECORD_AUDIO
          ) ==
          PackageManager.PERMISSION_GRANTED
      // Both must be granted; camera without microphone returns false.
      hasCamera && hasMic
    } catch (t: Throwable) {
      false
    }
  }

  /**
   * Overwritten in initViews from the shown gender and by each option tap; openLiveMatch sends it
   * to LiveActivity.
   */
  private var matchType = "unlimited"

  fun setMatchType(type: String) {
    matchType = type
  }

  fun startPreview() {
    // No preview without the camera view.
    val textureView = view?.findViewById<TextureView>(R.id.chat_camera) ?: return
    textureView.visibility = View.VISIBLE
    // The canvas is reused while the same view lives; ASPECT_FILL fills the view, cropping the
    // camera image as needed.
    if (zegoCanvas == null) {
      zegoCanvas = ZegoCanvas(textureView).apply {
        viewMode =
            ZegoViewMode.ASPECT_FILL
      }
    }
    ZegoEngineManager.startPreviewDefault(zegoCanvas)
  }

  fun openLiveMatch() {
    // Sets the analytics page hierarchy before the match screen is launched.
    SensorsLogTracker.setCountryCache(UserSession.getLiveMatchPage())
    SensorsLogTracker.setUdidCache(UserSession.getMatchCallPage())
    SensorsLogTracker.setPrimaryPage(UserSession.getLiveMatchPage())
    SensorsLogTracker.setSecondaryPage(UserSession.getMatchCallPage())
    SensorsLogTracker.setTertiaryPage(UserSession.getMatchPage())
    val intent = Intent(context, LiveActivity::class.java)
    // The match type goes in the "data" extra; from the filter it is "male", "female" or
    // "unlimited".
    intent.putExtra("data", matchType)
    startActivity(intent)
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("DESTROY_ENGINE")])
  fun engineDestroyed(any: String) {
    // Waits 500 ms, then restarts the preview only if the page is still visible and resumed at
    // that moment, since either may change during the delay.
    ThreadUtils.postDelayed({
      startLiveIfReady()
    }, 500)
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_TASK")])
  fun updateCoin(any: String) {
    // Coins are redrawn, then the free-match block, whose visibility depends on coins against the
    // match price.
    view?.findViewById<TextView>(R.id.coins_tv)?.text = "" + CommonConfig.getInstance()
        .getCoins()
    updateFreeMatchUi()
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_MATCH_LEFT_COUNT")])
  fun updateFreeMatchLeftToday(coins: Int?) {
    // A null count leaves the text as is; updateFreeMatchUi then recomputes the block from
    // CommonConfig and may replace it.
    if (coins != null) {
      view?.findViewById<TextView>(R.id.free_match_count_tv)?.text =
          resources.getString(R.string.free_match_count, coins)
    }
    updateFreeMatchUi()
  }

  @Subscribe(
      thread = EventThread.MAIN_THREAD,
      tags = [Tag("UPDATE_FREE_MATCH_NEXT_TIME")]
  )
  fun updateFreeMatchNextTime(lTime: Long?) {
    // The posted time is not read; the countdown length comes from
    // CommonConfig.getFreeMatchNextTime.
    updateFreeMatchUi()
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_HOT_ONES_SHOW_STATUS")])
  fun updateHotOnesStatus(any: String) {
  }

  /**
   * Decides whether the free-match block shows and which text it carries, reading room status from
   * CommonConfig on every call.
   */
  private fun updateFreeMatchUi() {
    val config = CommonConfig.getInstance()

    // && binds tighter than ||, so the block hides when there is no room status, or when no free
    // times remain and either no free days remain or no next time is set. Example: times 0, days
    // 3, next time 0 hides it; times 2 keeps it.
    if (config.getRoomStatusData() == null || (config.getRoomStatusData()?.freeMatchTimes ?: 0) <= 0 &&
        ((config.getRoomStatusData()?.freeMatchDays
            ?: 0) <= 0 || config.getFreeMatchNextTime() <= 0)
    ) {
      countDownTimer?.cancel()
      countDownTimer = null
      view?.findViewById<ConstraintLayout>(R.id.free_match_layout)?.visibility =
          View.GONE
      return
    }
    // Users who can pay the match price see no free-match offer: coins 100 against price 60 hides
    // the block.
    if (CommonConfig.getInstance().getCoins() >= CommonConfig.getInstance().getMatchPrice()) {
      countDownTimer?.cancel()
      countDownTimer = null
      view?.findViewById<ConstraintLayout>(R.id.free_match_layout)?.visibility =
          View.GONE
      return
    }
    view?.findViewById<ConstraintLayout>(R.id.free_match_layout)?.visibility = View.VISIBLE


    // Today's free times are used up but days and a next time remain, so the text shows tomorrow's
    // per-day count and a countdown runs. A next time of 3600000 ms ticks once a second for an
    // hour.
    if ((config.getRoomStatusData()?.freeMatchDays
            ?: 0) > 0 && (config.getRoomStatusData()?.freeMatchTimes
            ?: 0) <= 0 && config.getFreeMatchNextTime() > 0
    ) {
      view?.findViewById<TextView>(R.id.free_match_count_tv)?.text =
          resources.getString(
              R.string.free_match_count_tomorrow,
              CommonConfig.getInstance().getRoomStatusData()?.freeMatchTimesPerDay ?: 0
          )
      view?.findViewById<TextView>(R.id.free_match_countdown_tv)?.visibility =
          View.VISIBLE
      // Any earlier timer is cancelled first so only one writes the countdown text.
      countDownTimer?.cancel()
      countDownTimer = null
      countDownTimer = object : CountDownTimer(config.getFreeMatchNextTime(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
          view?.findViewById<TextView>(R.id.free_match_countdown_tv)?.text =
              TimeFormatter.formatHhMmSsGmt(
                  millisUntilFinished
              )
        }

        override fun onFinish() {
        }
      }.start()
    } else {
      // Reached only with free times left today, so the remaining count shows and the countdown
      // hides.
      countDownTimer?.cancel()
      countDownTimer = null
      view?.findViewById<TextView>(R.id.free_match_count_tv)?.text =
          resources.getString(
              R.string.free_match_count,
              CommonConfig.getInstance().getRoomStatusData()?.freeMatchTimes ?: 0
          )
      view?.findViewById<TextView>(R.id.free_match_countdown_tv)?.visibility =
          View.GONE
    }
    // Shown in both cases: the number of free days left.
    view?.findViewById<TextView>(R.id.free_match_count_left_tv)?.text =
        resources.getString(
            R.string.free_match_count_left,
            CommonConfig.getInstance().getRoomStatusData()?.freeMatchDays ?: 0
        )
  }

  private fun onPermissionResult(granted: Boolean) {
  }

  /**
   * Sets the cached flag; the next startLive or match tap overwrites it with a fresh check.
   */
  fun setPermissionGranted(granted: Boolean) {
    hasPermission = granted
  }

  fun hasPermission(): Boolean {
    return hasPermission
  }

  fun getPermissionDialog(): EasyPopup? {
    return permissionDialog
  }

  // 初始化权限 dialog
  fun showPermissionDialog() {
    // The popup is built once, when a context exists, and reused; later calls only show it again.
    val context = context
    if (permissionDialog == null && context != null) {
      // 相机和麦克风权限
      val builder = EasyPopup.create()
      // 初始化 builder
      permissionDialog =
        builder
          .setContentView(
            activity,
            R.layout.request_permission_layout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
          )
          .setFocusAndOutsideEnable(false)
          .apply()
      // 点击事件
      permissionDialog?.findViewById<View>(R.id.tip3)?.singleClick {
        // 申请权限
        activity?.let {
          // Logs the tap, requests both permissions and logs the result as a task; on grant the
          // preview starts and the popup closes, on denial it stays open.
          val properties = JSONObject()
          try {
            properties.put(SensorsKeys.getElementName(), "allow_permission")
            properties.put(SensorsKeys.getElementType(), "BUTTON")
            properties.put(SensorsKeys.getClickAction(), "CLOSE")
            properties.put("page_url", "permission")
            EventTracker.getInstance().trackClick(properties)
          } catch (e: JSONException) {
            e.printStackTrace()
          }
          RxPermissions(it)
              .request(
                  Manifest.permission.CAMERA,
                  Manifest.permission.RECORD_AUDIO
              )
              .subscribe { granted ->
                val properties = JSONObject()
                try {
                  properties.put("task_result", granted)
                  EventTracker.getInstance().trackTask(Tasks.REQUEST_PERMISSION, properties)
                } catch (e: Exception) {
                  e.printStackTrace()
                }
                if (granted) {
                  startPreview()
                  getPermissionDialog()?.dismiss()
                }
              }
        }
      }
      // "Not now" logs the tap and closes the popup without requesting anything.
      permissionDialog?.findViewById<View>(R.id.tip4)?.singleClick {
        val properties = JSONObject()
        try {
          properties.put(SensorsKeys.getElementName(), "not_now")
          properties.put(SensorsKeys.getElementType(), "BUTTON")
          properties.put(SensorsKeys.getClickAction(), "CLOSE")
          properties.put("page_url", "permission")
          EventTracker.getInstance().trackClick(properties)
        } catch (e: JSONException) {
          e.printStackTrace()
        }
        getPermissionDialog()?.dismiss()
      }
    }
    //显示
    val activity: Activity? = activity
    // Shown only over a live activity, centred on the match container; errors while showing are
    // dropped.
    if (activity != null && !activity.isFinishing && !activity.isDestroyed()) {
      try {
        view?.findViewById<ConstraintLayout>(R.id.container)?.let {
          permissionDialog?.showAtLocation(it, Gravity.CENTER, 0, 0)
        }
      } catch (t: Throwable) {
      }
    }
  }

  //region gender UI update
  private fun updateGenderUi(anim: Boolean) {
    // Resets the shared parts: the more-arrow shows, while the selected-gender image and price
    // text hide.
    view?.findViewById<ImageView>(R.id.choose_gender_more_iv)?.visibility = View.VISIBLE
    view?.findViewById<ImageView>(R.id.choose_gender_iv)?.visibility = View.GONE
    view?.findViewById<TextView>(R.id.choose_coin_count)?.visibility = View.GONE
    view?.findViewById<TextView>(R.id.choose_coin_count)?.text =
        CommonConfig.getInstance().getMatchPrice()
            .toString()
    // Sets icon and label for the current gender; any other value leaves them as they were.
    when (gender) {
      "male" -> {
        view?.findViewById<ImageView>(R.id.choose_gender_icon)
            ?.setImageResource(R.drawable.icon_match_male)
        view?.findViewById<TextView>(R.id.choose_gender_tv)
            ?.text = resources.getString(R.string.popu_live_filter_tv4)
      }

      "female" -> {
        view?.findViewById<ImageView>(R.id.choose_gender_icon)
            ?.setImageResource(R.drawable.icon_match_female)
        view?.findViewById<TextView>(R.id.choose_gender_tv)
            ?.text = resources.getString(R.string.popu_live_filter_tv5)
      }

      "both" -> {
        view?.findViewById<ImageView>(R.id.choose_gender_icon)
            ?.setImageResource(R.drawable.icon_match_gender_both)
        view?.findViewById<TextView>(R.id.choose_gender_tv)
            ?.text = resources.getString(R.string.popu_live_filter_tv2)
      }
    }
  }
  //endregion

  private fun startLiveIfReady() {
    // Rechecks every condition because callers such as the delayed engine event may run after the
    // page has paused, hidden or detached.
    if (userVisible && resumed && context != null) startLive()
  }
}
