/*
 * Full-width dialog that presents the first backpack card from CommonConfig, either as a free-call
 * card or as a discount card. newInstance stores a type string in the arguments and readArguments
 * copies it into paramType. initViews reads paramType to choose the image and to tag every
 * analytics event. Depending on the card's expiry, the dialog shows either a live countdown or a
 * fixed expiry date. Tapping a recommended item or the main button tracks a click, posts a Bundle
 * on RxBus and dismisses the dialog. The countdown timer is held in a field so onDestroy can
 * cancel it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.FreeOrDiscountKeys
import app.constants.RewardKeys
import app.ui.adapter.GirlAdapter
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.TimeUtils
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.dialog_backpack.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class BackpackDialog : BaseDialogFragment() {
    /**
     * Stays null unless the countdown branch runs; cancelling it in onDestroy stops ticks from
     * writing into a destroyed view.
     */
    private var timer: CountDownTimer? = null
    private var recommendAdapter: GirlAdapter? = null
    /**
     * Empty when no arguments arrive, and an empty value falls into the discount branch of
     * initViews.
     */
    var paramType: String = ""
        private set

    override fun getWidth(): Int =
         DensityUtils.screenWidth(AppManager.getAppContext())

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            paramType = it.getString("PARAM_TYPE", "")
        }
    }

    override fun getLayoutId(): Int =
         R.layout.dialog_backpack

    override fun initViews() {
        // Only an exact match with RewardKeys.freeCalls gives the free layout; any other value,
        // including empty, gets the discount image.
        if (paramType == RewardKeys.freeCalls){
            discount_tv?.visibility = View.GONE
            dialog_image?.setImageResource(R.drawable.backpack_dialog_free)
        } else {
            discount_tv.visibility = View.VISIBLE
            dialog_image?.setImageResource(R.drawable.backpack_dialog_discount)
        }
        // Only the first card is used; a null or empty list skips everything below, so no text,
        // list or button handler is set.
        val backpackCardConfig = CommonConfig.getInstance().backpackCard?.firstOrNull()
        backpackCardConfig?.let { card ->
            val properties = JSONObject()
            // A failing put is caught here so analytics errors cannot stop the dialog from being
            // filled in.
            try {
                properties.put(SensorsKeys.PARAM_TYPE, paramType)
                properties.put(SensorsKeys.ID, card.id)
                EventTracker.getInstance().trackEvent(SensorsLogSender.Events.discountcall_pop, properties)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog_title?.text = card.cardName
            dialog_desc?.text = card.desc
            // Both times are treated as milliseconds, since the result is compared against a day
            // in milliseconds.
            val timeRemaining = card.expiredTime - card.currentTime
            // 剩余不足一天时显示倒计时，否则显示到期时间
            if (timeRemaining in 0L until 24 * 60 * 60 * 1000L) {
                dialog_time?.let { startCountdown(it, timeRemaining) }
            } else {
                dialog_time?.text = resources.getString(
                    R.string.backpack_dialog_tv3,
                    TimeUtils.formatDateTimeDot(card.expiredTime)
                )
            }
            // A null configDetail or discount fails the range check, as do 0 and 100; a discount
            // of 30 shows the text filled with "30".
            if (card.configDetail?.discount in 1..99) {
                discount_tv?.visibility = View.VISIBLE
                discount_tv?.text = resources.getString(
                    R.string.backpack_dialog_tv5,
                    card.configDetail?.discount.toString()
                )
            } else {
                discount_tv?.visibility = View.GONE
            }
            dialog_rl?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
            // Falls back to 360 dp in pixels when the fragment has no context.
            val screenWidth = displayMetrics?.widthPixels ?: DensityUtils.dp(360f)
            card.recommendGirlList?.let { list ->
                if (list.size != 0) {
                    dialog_re?.visibility = View.VISIBLE
                    dialog_rl?.visibility = View.VISIBLE
                    recommendAdapter = GirlAdapter(list, paramType, screenWidth)
                    dialog_rl?.adapter = recommendAdapter
                    recommendAdapter?.setOnItemClickListener(object : GirlAdapter.OnItemClickListener{
                        override fun onItemClick(view: View, position: Int) {
                            val properties = JSONObject()
                            try {
                                properties.put(SensorsKeys.ACTION, "recommend list")
                                properties.put(SensorsKeys.CLICK_TYPE, "BUTTON")
                                properties.put(SensorsKeys.JUMP_TYPE, "REDIRECT")
                                properties.put(SensorsKeys.ID, card.id)
                                // Both ids go under the same USER_ID key, so when both are present
                                // the udid written second replaces the authorId.
                                if (!list[position].authorId.isNullOrEmpty()){
                                    properties.put(SensorsKeys.USER_ID, list[position].authorId)
                                }
                                if (!list[position].udid.isNullOrEmpty()){
                                    properties.put(SensorsKeys.USER_ID, list[position].udid)
                                }
                                properties.put(SensorsKeys.LOCALE, list[position].locale)
                                properties.put(SensorsKeys.PARAM_TYPE, paramType)
                                EventTracker.getInstance()
                                    .trackEvent(SensorsLogSender.Events.click_discountcall_pop, properties)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Page context is set before the post, so whatever handles the event
                            // can read it.
                            SensorsLogTracker.setSecondaryPage(UserSession.feedbackResult)
                            SensorsLogTracker.setPrimaryPage(UserSession.pageName)
                            val bundle = Bundle()
                            // The tapped item travels as a Serializable, together with the type
                            // and the card id.
                            bundle.putSerializable(FreeOrDiscountKeys.freeOrDiscountData, list[position])
                            bundle.putString(FreeOrDiscountKeys.freeOrDiscountType, paramType)
                            bundle.putInt(FreeOrDiscountKeys.freeOrDiscountId, card.id)
                            // Handing off through the OPEN_PLAY_VIDEO tag and then dismissing
                            // means this dialog never opens the next screen itself.
                            RxBus.get().post("OPEN_PLAY_VIDEO", bundle)
                            dismiss()
                        }
                    })
                }
            }
            // The item spacing is 2.5 dp, converted to pixels for this context.
            dialog_rl?.addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(context, 2.5f),
                    0
                )
            )
            // The main action reports "call", then posts only the type and the card id, with no
            // recommended item.
            dialog_button?.singleClick {
                val properties = JSONObject()
                try {
                    properties.put(SensorsKeys.ACTION, "call")
                    properties.put(SensorsKeys.CLICK_TYPE, "BUTTON")
                    properties.put(SensorsKeys.JUMP_TYPE, "REDIRECT")
                    properties.put(SensorsKeys.PARAM_TYPE, paramType)
                    properties.put(SensorsKeys.ID, card.id)
                    properties.put(SensorsKeys.ACCOUNT_ID, UserSession.pageName)
                    EventTracker.getInstance()
                        .trackEvent(SensorsLogSender.Events.click_discountcall_pop, properties)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SensorsLogTracker.setMomentPage(UserSession.pageName)
                SensorsLogTracker.setFeedbackResult(UserSession.feedbackResult)
                val bundle = Bundle()
                bundle.putString(FreeOrDiscountKeys.freeOrDiscountType, paramType)
                bundle.putInt(FreeOrDiscountKeys.freeOrDiscountId, card.id)
                // This event has no item payload, unlike OPEN_PLAY_VIDEO.
                RxBus.get().post("START_FREE_OR_DISCOUNT", bundle)
                dismiss()
            }
        }
    }

    /**
     * The timer ticks every 1000 ms, and onTick receives the milliseconds left, which formatHmsGmt
     * turns into the displayed text.
     */
    private fun startCountdown(dialogTime: TextView, initialMillis: Long) {
        timer = object : CountDownTimer(initialMillis, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                dialogTime.text = resources.getString(
                    R.string.backpack_dialog_tv4,
                    TimeUtils.formatHmsGmt(millisUntilFinished)
                )
            }

            // Zeros are written explicitly because the last onTick can fire with up to a second
            // still left.
            override fun onFinish() {
                dialogTime.text = resources.getString(R.string.backpack_dialog_tv4, "00:00:00")
            }
        }
        timer!!.start()
    }

    /**
     * The timer is cancelled before the fragment is torn down, so onTick stops using resources
     * afterwards.
     */
    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
        }
        super.onDestroy()
    }

    override fun shouldRegisterBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The "PARAM_TYPE" key must match the one readArguments reads, or paramType stays empty.
         */
        fun newInstance(type: String): BackpackDialog {
            val dialog = BackpackDialog()
            val args = Bundle()
            args.putString("PARAM_TYPE", type)
            dialog.arguments = args
            return dialog
        }
    }
}
