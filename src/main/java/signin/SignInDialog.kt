/*
 * Shows the daily check-in dialog, built from the sign-in model in CommonConfig. initViews loads
 * the background, fills a four-column grid with the sign-in items and wires the close, lock and
 * claim clicks. It also logs a pop-up event, counts the checked items and caches the reward label
 * of the item being checked. If today is already checked, a SignInCountDownTimer counts down on
 * the button; otherwise the button shows the cached label. A claim calls ApiManager.doSignIn; a
 * zero result code logs the claim, shows the success pop-up and dismisses the dialog.
 */
package signin

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CacheKeys
import app.constants.RewardType
import app.dialog.BaseDialogFragment
import app.network.ApiManager
import app.popup.PopupDialogs
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.coin.ui.add.AddVipActivity
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.config.IEnum
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.SignInDoneModel
import com.example.config.model.SignModel
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.hwangjr.rxbus.RxBus
import org.json.JSONObject

class SignInDialog : BaseDialogFragment() {
    private var adapter: SignInAdapter? = null
    /**
     * Counts the items with CHECKED status in initViews. claimReward adds one to it to build the
     * page key and the success-item index.
     */
    private var checkedCount = 0
    /**
     * Set only when today is already checked. onDestroy cancels it so that no tick keeps writing
     * to the button.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * With SignInSpanSizeLookup giving position 6 two spans, seven items fill exactly two rows of
     * four spans.
     */
    private val spanCount = 4
    /**
     * Empty unless newInstance supplied a value. Only while it is empty do the lock overlay and
     * the locked claim button open AddVipActivity.
     */
    private var activityType = ""

    companion object {
        /**
         * Stores the type under PARAM_ACTIVITY_TYPE, the same key that readArguments reads back.
         */
        fun newInstance(activityType: String) = SignInDialog().apply {
            val bundle = Bundle()
            bundle.putString("PARAM_ACTIVITY_TYPE", activityType)
            arguments = bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_in_layout_new
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // If the key is missing, the type becomes an empty string, which counts as "no
            // activity type" below.
            activityType = it.getString("PARAM_ACTIVITY_TYPE", "")
        }
    }

    /**
     * The model is read once here. If signModel is null, the lock, title, button text and pop-up
     * event stay at their layout defaults, and the claim click later does nothing.
     */
    override fun initViews() {
        // Glide delivers the bitmap asynchronously. The target looks the view up again on
        // delivery, so a dialog whose view is already gone simply skips setting the image.
        context?.let { con ->
            GlideUtil.getRequestManager(con).asBitmap().load(R.drawable.dialog_daily_sigin_in_bg)
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        this@SignInDialog.view?.findViewById<ImageView>(R.id.sign_bg_iv)
                            ?.setImageBitmap(resource)
                    }
                })
        }
        // The adapter starts with no data; the sign-in items are added further down once the model
        // has been read.
        view?.findViewById<RecyclerView>(R.id.rv_dialog)?.also { rv ->
            adapter = SignInAdapter(R.layout.adapter_dialog_signin_new, null)
            rv.addItemDecoration(
                SpaceItemDecoration(
                    DensityUtils.dp(5.0f),
                    DensityUtils.dp(5.0f)
                )
            )
            rv.layoutManager =
                GridLayoutManager(rv.context, spanCount).also { manager ->
                    manager.spanSizeLookup = SignInSpanSizeLookup()
                }
            rv.adapter = adapter
        }

        // Logs click_daily_engagement with source RFM or newuser_checkin. It dismisses the dialog
        // even if building the JSON throws.
        view?.findViewById<ImageView>(R.id.dialog_close)?.singleClick {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.actionKey(), "close")
                jsonObject.put(SensorsKeys.clickTypeKey(), "CLOSE")
                jsonObject.put(SensorsKeys.pageKey(), "")
                if (CommonConfig.config().isRfm) {
                    jsonObject.put(SensorsKeys.sourceKey(), "RFM")
                } else {
                    jsonObject.put(SensorsKeys.sourceKey(), "newuser_checkin")
                }
                EventTracker.instance.trackEvent(SensorsLogSender.Events.click_daily_engagement, jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }
        view?.findViewById<ConstraintLayout>(R.id.signin_cl)?.singleClick() {
            view?.findViewById<ViewGroup>(R.id.signin_doubt_vl)?.also { vg ->
                vg.visibility = View.GONE
            }
        }
        // Needs a non-null activity; without one, the tap does nothing. The dialog always
        // dismisses, and it opens the VIP page only when activityType is empty, after caching the
        // udid and country for logging.
        view?.findViewById<View>(R.id.sign_lock_bg)?.singleClick() {
            activity?.let {
                dismiss()
                if (TextUtils.isEmpty(activityType)) {
                    SensorsLogTracker.setUdidCache(UserSession.getUdid())
                    SensorsLogTracker.setCountryCache(UserSession.getCountry())
                    val intent = Intent(context, AddVipActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        CommonConfig.config().also { commonConfig ->
            commonConfig.signModel?.also { signModel ->
                if (!commonConfig.isRfm && !commonConfig.isVip && signModel.needVipToUnlock) {
                    //抽奖位置显示锁
                    view?.findViewById<ImageView>(R.id.sign_lock)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.sign_lock_bg)?.visibility = View.VISIBLE
                }
                val jsonObject = JSONObject()
                try {
                    // The source is chosen in order: RFM first, then newuser_checkin for a non-VIP
                    // user with no VIP requirement, and vip_checkin for everyone else. For
                    // example, isVip false with needVipToUnlock true gives vip_checkin.
                    if (commonConfig.isRfm) {
                        jsonObject.put(SensorsKeys.sourceKey(), "RFM")
                    } else if (!commonConfig.isVip && !signModel.needVipToUnlock) {
                        jsonObject.put(SensorsKeys.sourceKey(), "newuser_checkin")
                    } else {
                        jsonObject.put(SensorsKeys.sourceKey(), "vip_checkin")
                    }
                    EventTracker.instance.trackEvent(SensorsLogSender.Events.daily_engagement_pop, jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //更新展示的数据
                signModel.itemList?.also { list ->
                    list.forEach { signItem ->
                        if (signItem.status == IEnum.SignStatus.CHECKED.status) {
                            checkedCount++
                        } else if (signItem.status == IEnum.SignStatus.CHECKING.status) {
                            if (signItem.reward?.rewardType == RewardType.coinsType()) {
                                SpUtils.getInstances()
                                    .putString2(CacheKeys.getSignKey(), signItem.reward?.rewardCoins.toString())
                            } else if (signItem.reward?.rewardType == RewardType.vipType()) {
                                SpUtils.getInstances()
                                    .putString2(CacheKeys.getSignKey(), "VIP+${signItem.reward?.rewardVipDays}")
                            } else SpUtils.getInstances().putString2(CacheKeys.getSignKey(), "Surprise")
                            RxBus.get().post("SIGNIN_REFRESH", "")
                        }
                    }
                    // An empty list adds nothing, so the grid stays empty.
                    if (list.isNotEmpty()) {
                        adapter?.addData(list)
                    }
                }
                //更新累计领取多少金币/支持领取多少金币
                //signModel.curSignCoins和signModel.totalSignCoins有值才显示
                val totalSignCoins = signModel.totalSignCoins
                // The title appears only when both values are present and the total is positive.
                // For example, current 20 and total 100 give the prefix followed by "20/100".
                // Otherwise INVISIBLE hides the title but keeps its space.
                if (totalSignCoins != null && signModel.curSignCoins != null && totalSignCoins > 0) {
                    view?.findViewById<TextView>(R.id.dialog_title)?.also { tv ->
                        tv.visibility = View.VISIBLE
                        tv.text =
                            "${resources.getString(R.string.signin_dialog_tv3)}${signModel.curSignCoins}/${signModel.totalSignCoins}"
                    }
                } else {
                    view?.findViewById<TextView>(R.id.dialog_title)?.visibility = View.INVISIBLE
                }
                // 更新本次领取文字及次日签到文字提示
                if (signModel.todayStatus == IEnum.SignStatus.CHECKED.status) {
                    //倒计时
                    startCountDown(
                        view?.findViewById<TextView>(R.id.dialog_btn),
                        signModel.nextSignSecsLeft * 1000
                    )
                } else {
                    // Today is not checked yet, so the button shows the label that the loop above
                    // may have just cached, with "Surprise" as the fallback.
                    val text = SpUtils.getInstances()
                        .getString(CacheKeys.getSignKey(), "Surprise")
                    view?.findViewById<TextView>(R.id.dialog_btn)?.also {
                        it.text = resources.getString(R.string.signin_dialog_tv2, text)
                    }
                }
            }
        }
        // Registered after the model handling, so the button already carries its countdown or
        // reward text when clicks start.
        view?.findViewById<TextView>(R.id.dialog_btn)?.singleClick {
            onClaimClick(it)
        }

    }

    /**
     * The caller passes nextSignSecsLeft times 1000; for example, 3600 seconds becomes 3,600,000
     * ms, counted down in one-second ticks.
     */
    private fun startCountDown(tv: TextView?, millisInFuture: Long) {
        countDownTimer = SignInCountDownTimer(millisInFuture, tv, this)
        countDownTimer?.start()
    }

    /**
     * Reads the model again from CommonConfig at click time. An unlocked user (RFM, VIP or no VIP
     * requirement) sends a request only if the list is non-empty and today is not checked;
     * otherwise the click does nothing. A locked user is sent to AddVipActivity when activityType
     * is empty, and the dialog dismisses either way.
     */
    private fun onClaimClick(tv: TextView) {
        val signModel = CommonConfig.config().signModel
        signModel?.apply {
            if (CommonConfig.config().isRfm || CommonConfig.config().isVip || !this.needVipToUnlock) {
                if (!itemList.isNullOrEmpty()) {
                    if (todayStatus != IEnum.SignStatus.CHECKED.status) {
                        // Success goes to claimReward together with the model captured at click
                        // time. Errors go to onClaimError.
                        ApiManager.doSignIn(CommonConfig.config().isRfm)
                            .subscribe(
                                { model ->
                                    claimReward(this@SignInDialog, this, model)
                                },
                                { error -> onClaimError(error) })
                    }
                }
            } else {
                if (TextUtils.isEmpty(activityType)) {
                    SensorsLogTracker.setUdidCache(UserSession.getUdid())
                    SensorsLogTracker.setCountryCache(UserSession.getCountry())
                    val intent = Intent(context, AddVipActivity::class.java)
                    startActivity(intent)
                }
                dismiss()
            }
        }
    }

    /**
     * signInDialog is this same dialog, passed in from the success callback.
     */
    private fun claimReward(
        signInDialog: SignInDialog,
        bean: SignModel,
        model: SignInDoneModel?
    ) {
        // A claim succeeds only when the response is non-null and its code is 0. Any other
        // response shows its message as a toast, or nothing if there is no message.
        if (model != null && model.code == 0) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.actionKey(), "claim")
                jsonObject.put(SensorsKeys.clickTypeKey(), "REDIRECT")
                // The page key is the checked count plus one, joined to the reward type. For
                // example, 2 checked items with reward type T give "3_T".
                jsonObject.put(
                    SensorsKeys.pageKey(),
                    "${signInDialog.getCheckedCount() + 1}_${model.data.rewardType}"
                )
                if (CommonConfig.config().isRfm) {
                    jsonObject.put(SensorsKeys.sourceKey(), "RFM")
                } else if (!CommonConfig.config().isVip && !bean.needVipToUnlock) {
                    jsonObject.put(SensorsKeys.sourceKey(), "newuser_checkin")
                } else {
                    jsonObject.put(SensorsKeys.sourceKey(), "vip_checkin")
                }
                EventTracker.instance.trackEvent(SensorsLogSender.Events.click_daily_engagement, jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The index wraps to the first item from the seventh onward. A checked count of 2
            // gives index 3, and a count of 6 gives index 0.
            val index =
                if (signInDialog.getCheckedCount() + 1 < 7)
                    signInDialog.getCheckedCount() + 1
                else 0
            // onClaimClick confirmed before the request that itemList was non-null and non-empty.
            PopupDialogs.showSignInSuccess(model.data, bean.itemList!![index])
            signInDialog.dismiss()
        } else {
            model?.msg?.also { ToastUtil.instance.show2(it) }
        }
    }

    private fun onClaimError(error: Throwable) {
        error.printStackTrace()
        // Falls back to the throwable's own string when it has no message.
        ToastUtil.instance.show2(error.message ?: error.toString())
    }

    override fun onDestroy() {
        // The timer is cancelled before the fragment is torn down, so pending ticks stop touching
        // its views and resources.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun getWidth(): Int {
        return -1
    }

    override fun getHeight(): Int {
        // The height uses the full screen height from the application context, not the host
        // activity's window.
        return DensityUtils.getScreenHeight(AppManager.instance.getAppContext())
    }

    override fun shouldRegisterBus(): Boolean {
        return true
    }

    fun getActivityType() = activityType

    /**
     * claimReward reads this value to build the page key and the index of the item passed to the
     * success pop-up.
     */
    fun getCheckedCount() = checkedCount

}
