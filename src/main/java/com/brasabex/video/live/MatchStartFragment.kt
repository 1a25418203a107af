/*
 * Start screen for video matching. Tapping the container checks the camera permission and either
 * opens the match activity or shows a permission popup; that popup requests the camera and opens
 * the match once it is granted. A main-thread bus subscriber on the SHOW_FREE_TIMES_FINISH tag
 * shows one of two things: a recommend-sharing popup, or a run-out popup whose buttons lead to the
 * message list, a purchase popup or the VIP-and-coins offer. After either choice it logs a task
 * event. View lookups go through viewCache, which is filled on demand and emptied in
 * onDestroyView.
 */
package com.brasabex.video.live

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.CurrencyTypes
import app.constants.MessageBus
import app.constants.VipFeatureKeys
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.CommonInfo
import com.example.config.ShareHelper
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.singleClick
import com.example.match.R as MatchR
import com.example.match.hunt.MatchActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zyyoona7.popup.EasyPopup

class MatchStartFragment : BasePayFragment() {
    /**
     * Filled from the arguments in onCreate. The empty bundle that newInstance supplies has
     * neither key, so param1 and param2 both stay null.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Built on the first showPermissionPopup call and reused by later calls. The private setter
     * means only this fragment assigns it.
     */
    var permissionPopup: EasyPopup? = null
        private set
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Keyed by view id. Emptying it in onDestroyView keeps a recreated view from being served
     * views of the old hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Sent as the page_url value in both the click event and the task event.
     */
    val pageUrl: String
        get() = "video_match"
    /**
     * Counts a permission as held unless the check returns PERMISSION_DENIED. The array has one
     * entry, so the result is simply whether the camera is granted. context!! throws if the
     * fragment is not attached.
     */
    private fun hasCameraPermission(): Boolean =
        cameraPermissions.all {
            ContextCompat.checkSelfPermission(
                context!!,
                it
            ) != PackageManager.PERMISSION_DENIED
        }
    /**
     * Only the first call builds the popup and wires its buttons. Every call then schedules the
     * popup to be shown.
     */
    fun showPermissionPopup() {
        if (permissionPopup == null) {
            permissionPopup = EasyPopup.create()
                .setContentView(
                    context,
                    MatchR.layout.request_permission_layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                .setOnDismissListener {
                    onPermissionPopupDismissed()
                }.setOutsideTouchable(false).apply()
            // The tip3 button asks for the camera. It opens the match only on grant, but dismisses
            // the popup whether or not access was granted.
            permissionPopup?.findViewById<View>(MatchR.id.tip3)?.singleClick {
                RxPermissions(activity!!).request(Manifest.permission.CAMERA).subscribe { granted ->
                    if (granted) {
                        openMatchActivity()
                    }
                    permissionPopup?.dismiss()
                }
            }
            // The tip4 button just closes the popup, which leaves the match closed.
            permissionPopup?.findViewById<View>(MatchR.id.tip4)?.singleClick {
                permissionPopup?.dismiss()
            }
        }
        // Showing is posted onto the container's queue instead of running inline. If the container
        // cannot be found, nothing is posted and the popup is not shown on this call.
        findCachedView<ConstraintLayout>(R.id.container_match_start)?.post(::refreshPermissionPopupPosition)
    }

    /**
     * Centres the popup over match_start with no offset. Calling it again while the popup exists
     * just shows the same instance again.
     */
    private fun refreshPermissionPopupPosition() {
        permissionPopup?.showAtLocation(
            findCachedView(R.id.match_start),
            Gravity.CENTER,
            0,
            0
        )
    }

    private fun onPermissionPopupDismissed() {

    }

    /**
     * context!! throws if this runs after the fragment has been detached, for example from a late
     * permission result.
     */
    fun openMatchActivity() {
        startActivity(
            Intent(context!!, MatchActivity::class.java)
        )
    }

    private fun onCountDownPopupDismissed() {

    }

    private fun onFreeTimesPopupDismissed() {

    }


    /**
     * Copies the two optional string arguments. A missing bundle or key leaves the fields null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match_start, container, false)

    }


    /**
     * Below API 23 (M) permissions are granted at install time, so the match opens directly. From
     * API 23 on, the popup appears only while the camera is not granted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView<ConstraintLayout>(R.id.container_match_start)?.singleClick{
            if (!hasCameraPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionPopup()
            } else {
                openMatchActivity()
            }
        }
    }

    /**
     * The String payload is not read; the event alone triggers the flow.
     */
    @Subscribe(tags = [(Tag("SHOW_FREE_TIMES_FINISH"))], thread = EventThread.MAIN_THREAD)
    fun showFreeTimesFinish(arg: String) {
        // The config flag picks the recommend-sharing popup over the run-out popup.
        if (CommonConfig.config.isRecommendShareEnabled()) {
            activity?.let {
                // Nothing is shown if the activity or rootView is null. The task tracking at the
                // end of the method still runs in that case.
                rootView?.let { view ->
                    ShareHelper.showRecommendSharing(
                        it,
                        "",
                        view,
                        object : ShareHelper.SharingPopupListener {
                            // With a cached sku model, a purchase popup is shown and given a block
                            // that opens the VIP-and-coins offer whenever ViewUtils invokes it.
                            // Without a model, that offer opens at once. Both paths pass the same
                            // titles, "video_match_ranout" and the unlimitedMatch privilege.
                            override fun onSkip() {
                                val model = CommonInfo.skuModel
                                if (model != null) {
                                    val buyCountDownPopPop = ViewUtils.createBuyPopup(
                                        this@MatchStartFragment.activity!!,
                                        model,
                                        pageName,
                                        "-1",
                                        object : BillingRepository.BuyCallBack {
                                            override fun buyFailed(reason: String) {

                                            }

                                            override fun buySuccess(skuPrice: Int) {

                                            }

                                        },
                                        null,
                                        CurrencyTypes.vip
                                    ) {
                                        val title1 =
                                            resources.getString(R.string.Buy_Vip_And_Coins_tv11)
                                        val title2 =
                                            resources.getString(R.string.Buy_Vip_And_Coins_tv12)
                                        showBuyVipAndCoins(
                                            0,
                                            0,
                                            title1,
                                            title2,
                                            "",
                                            "video_match_ranout",
                                            "0",
                                            "",
                                            "",
                                            "",
                                            0,
                                            privilegeType = VipFeatureKeys.unlimitedMatch
                                        )
                                    }
                                    // Centred over match_start. If createBuyPopup returned null,
                                    // nothing is shown.
                                    buyCountDownPopPop?.showAtLocation(
                                        findCachedView(
                                            R.id.match_start
                                        ), Gravity.CENTER, 0, 0
                                    )
                                } else {
                                    val title1 = resources.getString(R.string.Buy_Vip_And_Coins_tv11)
                                    val title2 = resources.getString(R.string.Buy_Vip_And_Coins_tv12)
                                    showBuyVipAndCoins(
                                        0,
                                        0,
                                        title1,
                                        title2,
                                        "",
                                        "video_match_ranout",
                                        "0",
                                        "",
                                        "",
                                        "",
                                        0,
                                        privilegeType = VipFeatureKeys.unlimitedMatch
                                    )
                                }
                            }

                            // Closing the share popup asks the message list to show, using the
                            // shared payload.
                            override fun onDismiss() {
                                RxBus.get().post("SHOW_MSG_LIST", MessageBus.msgListPayload)
                            }
                        }
                    )
                }

            }


        } else {
            // Width is the screen width minus 30dp. For example, a 1080px screen at density 3
            // gives 1080 − 90 = 990px. The height wraps its content.
            val popup = EasyPopup.create()
                .setContentView(
                    AppManager.context,
                    MatchR.layout.free_times_finish_pop,
                    CommonConfig.config.screenWidth() - AutoSizeUtils.dp2px(AppManager.context, 30F),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).setOutsideTouchable(false)
                .setOnDismissListener {
                    onFreeTimesPopupDismissed()
                }.apply()
            // The ok button only closes the popup.
            val button: View? = popup?.findViewById(MatchR.id.ok)

            button?.singleClick {
                popup?.dismiss()
            }
            val goToChat: Button? = popup?.findViewById(MatchR.id.go_to_chat)
            val btnRecharge: Button? = popup?.findViewById(MatchR.id.recharge)
            val body: AppCompatTextView? = popup?.findViewById(MatchR.id.buy_number_et)
            // The body text is always replaced with the same run-out message string.
            body?.text = resources.getString(R.string.free_times_finish_pop_tv5)
            // Tracks a redirect click labelled "Cancel" for the times_run_out_pop task, then shows
            // the message list. The post sits outside the try, so it runs even if building or
            // sending the event throws.
            goToChat?.singleClick {
                popup?.dismiss()
                val jsonObject = JSONObject()
                try {
                    jsonObject.put(SensorsKeys.elementType, "BUTTON")
                    jsonObject.put(SensorsKeys.elementContent, "Cancel")
                    jsonObject.put(SensorsKeys.elementAction, "REDIRECT")
                    jsonObject.put("page_url", pageUrl)
                    jsonObject.put("task_name", "times_run_out_pop")
                    EventTracker.instance
                        .trackClick(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.msgListPayload)
            }
            // Sets pageId to "vip" before any purchase flow starts. It then takes the same branch
            // as onSkip: a purchase popup when a sku model is cached, otherwise the VIP-and-coins
            // offer directly.
            btnRecharge?.singleClick {
                popup?.dismiss()
                pageId = "vip"
                val model = CommonInfo.skuModel
                if (model != null) {
                    val buyCountDownPopPop = ViewUtils.createBuyPopup(
                        this@MatchStartFragment.activity!!,
                        model,
                        pageName,
                        "-1",
                        object : BillingRepository.BuyCallBack {
                            override fun buyFailed(reason: String) {

                            }

                            override fun buySuccess(skuPrice: Int) {

                            }

                        },
                        null,
                        CurrencyTypes.vip
                    ) {
                        val title1 = resources.getString(R.string.Buy_Vip_And_Coins_tv11)
                        val title2 = resources.getString(R.string.Buy_Vip_And_Coins_tv12)
                        showBuyVipAndCoins(
                            0,
                            0,
                            title1,
                            title2,
                            "",
                            "video_match_ranout",
                            "0",
                            "",
                            "",
                            "",
                            0,
                            privilegeType = VipFeatureKeys.unlimitedMatch
                        )
                    }
                    // Centred over match_start with no offset; a null popup is skipped.
                    buyCountDownPopPop?.showAtLocation(
                        findCachedView<AppCompatTextView>(
                            R.id.match_start
                        ), Gravity.CENTER, 0, 0
                    )
                } else {
                    val title1 = resources.getString(R.string.Buy_Vip_And_Coins_tv11)
                    val title2 = resources.getString(R.string.Buy_Vip_And_Coins_tv12)
                    showBuyVipAndCoins(
                        0,
                        0,
                        title1,
                        title2,
                        "",
                        "video_match_ranout",
                        "0",
                        "",
                        "",
                        "",
                        0,
                        privilegeType = VipFeatureKeys.unlimitedMatch
                    )
                }
            }
            // Registers onCountDownPopupDismissed as a dismiss listener after the buttons are
            // wired. The popup is then dropped below rootView. Any throwable from showing is
            // caught and printed, so the task tracking below still runs.
            popup?.let {
                it.setOnDismissListener {
                    onCountDownPopupDismissed()
                }
                try {
                    rootView?.let { root ->
                        it.showAsDropDown(root, 0, 0)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }

        }


        // Runs for both branches and whether or not any popup was actually shown. It records
        // TIMES_RUN_OUT_POP with this page's URL.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page_url", pageUrl)
            EventTracker.instance
                .trackTask(SensorsLogConst.Tasks.TIMES_RUN_OUT_POP, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Looks a view up once and keeps it until the fragment's view is destroyed.
    private fun <T : View> findCachedView(id: Int): T? {
        // On a miss, the id is looked up in the current view. A null result is not cached, so a
        // later call tries again once the view exists.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // Because of type erasure the cast to T is not checked here. A wrong T fails only where
        // the caller uses the result as that type.
        return (view ?: return null) as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after the view is torn down, so the next onViewCreated starts with fresh
        // lookups.
        viewCache.clear()
    }

    companion object {
        /**
         * Supplies an empty bundle, so onCreate finds arguments but no values.
         */
        fun newInstance(
        ) =
            MatchStartFragment().apply {
                arguments = Bundle().apply {}
            }
    }

}
