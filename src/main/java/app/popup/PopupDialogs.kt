/*
 * Builds the app's popups and binds their buttons. Most entry points inflate a layout, wire clicks
 * through singleClick, build a centred, dimmed QMUI popup with centerPopup, and then either show
 * it through showOnWindow or return it for the caller to show. In most popups the click handlers
 * capture a Ref holder that is created before the popup exists. The popup is stored in that holder
 * right after it is built, so a handler dismisses the right window when tapped. All the two-button
 * prompts go through confirmPopup, which binds its buttons with bindConfirmPopupViews. The bind
 * helpers at the top take views and a Ref the caller has already filled, and the rating, payment,
 * claim, report and sku screens also call ApiManager or report back through callbacks.
 */
package app.popup

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.SensorsLogTracker
import app.config.AppConfig
import app.dialog.CommonDialog
import app.network.ApiManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.ClaimKeys
import coins.adapter.SubstepAdapter
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.LinkClickUtils
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.model.ChatItem
import com.example.config.model.CommandModel
import com.example.config.model.GuideData
import com.example.config.model.Girl
import com.example.config.model.Reward
import com.example.config.model.SignItem
import com.example.config.model.SkuModel
import com.example.config.model.SubstepDetail
import com.example.config.singleClick
import com.example.config.view.wheel.DateWheelLayout
import app.constants.PaymentChannels
import app.dialog.ReportHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

object PopupDialogs {

    /**
     * Log tag for hideAnimation's listener; it is a var, so changing it retags later log lines.
     */
    var hintTag = "hintTag"

    /**
     * Hides the layout and the dialog only after [hide] ends. A null animator returns at once and
     * leaves both visible. Alpha drops to 0.01 before the animator starts and again when it ends.
     */
    fun hideAnimation(hide: Animator?, layout: RelativeLayout?, pop: Ref.ObjectRef<CommonDialog>) {
        if (hide == null) {
            return
        }
        layout?.alpha = 0.01f
        hide.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                LogUtil.d(hintTag, "onAnimationCancel: ")
            }

            // The super call matters: on Android, the default two-argument onAnimationEnd forwards
            // to the one-argument version below, which does the hiding.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                LogUtil.d(hintTag, "onAnimationEnd2: ")
                super.onAnimationEnd(animation, isReverse)
            }

            // Forwards to the one-argument onAnimationStart, which is empty.
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            override fun onAnimationEnd(animation: Animator) {
                // Posting runs the hide after this end callback returns. pop.element is read only
                // then, so the caller may still set or replace the dialog until that moment.
                layout?.post {
                    layout?.visibility = View.GONE
                    layout?.alpha = 0.01f
                    pop.element?.hide()
                }
                LogUtil.d(hintTag, "onAnimationEnd: ")
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        hide.start()
    }

    /**
     * Wires a command dialog's close and confirm buttons to the dialog held in [pop]. Each button
     * runs its action before dismissing.
     */
    fun bindCommandDialogViews(
        closeView: View,
        confirmBtn: Button,
        model: CommandModel?,
        pop: Ref.ObjectRef<CommonDialog>,
        closeAction: () -> Unit,
        confirmAction: () -> Unit
    ) {
        closeView.singleClick {
            closeAction()
            pop.element?.dismiss()
        }
        confirmBtn.singleClick {
            confirmAction()
            pop.element?.dismiss()
            // After the dialog is gone, confirm opens the model's link if it has one. A null model
            // or uri ends the click here, and the title passed along may be null.
            val uri = model?.data?.uri
            if (uri != null) {
                LinkClickUtils.handleLinkClick(model?.data?.title, uri, false)
            }
        }
    }

    /**
     * Nothing is bound until [anchor] is tapped. Each anchor tap rebinds the close and confirm
     * buttons, so before the first tap these handlers are not on them. Close only dismisses.
     * Confirm submits [content] for [targetId] together with AppConfig's current value.
     */
    fun bindSubmitDialogOnClick(
        anchor: View,
        closeView: View,
        confirmBtn: Button,
        model: CommandModel?,
        pop: Ref.ObjectRef<CommonDialog>,
        targetId: String,
        content: String
    ) {
        anchor.singleClick {
            bindCommandDialogViews(closeView, confirmBtn, model, pop, {}, {
                ApiManager.submitAction(targetId, content, AppConfig.getCurrent())
            })
        }
    }

    /**
     * Precondition: pop.element must already hold the dialog. Both buttons and onFinish call
     * hide() on it without a null check, unlike the other binders.
     */
    fun startDeductionCountDown(
        context: Context,
        millisInFuture: Long,
        coins: String?,
        tipsTv: TextView?,
        yesTv: Ref.ObjectRef<TextView>,
        noTv: TextView,
        timer: Ref.ObjectRef<CountDownTimer>,
        pop: Ref.ObjectRef<CommonDialog>,
        cancel: () -> Unit,
        confirm: () -> Unit,
        finish: () -> Unit
    ) {
        // No runs cancel, Yes runs confirm, and running out of time runs finish; each hides the
        // dialog first. The buttons leave the timer alone; the caller owns timer.element and can
        // cancel it through the Ref.
        noTv.singleClick {
            pop.element.hide()
            cancel()
        }
        yesTv.element?.singleClick {
            pop.element.hide()
            confirm()
        }
        // The timer is stored in the shared Ref before it starts, so the caller holds it from the
        // first tick. It ticks every 1000 ms.
        timer.element = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                timer.element?.cancel()
                pop.element.hide()
                finish()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Seconds are truncated by integer division: 9999 ms left shows "Yes(9s)", and
                // 1500 ms shows "Yes(1s)".
                yesTv.element?.text = "Yes(${millisUntilFinished / 1000}s)"
                // The tips text gets the same truncated second count. A null coins value becomes
                // the text "null" through Kotlin's toString on a nullable.
                tipsTv?.text = context.resources.getString(
                    R.string.popu_deduction_coins_tips_tv,
                    "${millisUntilFinished / 1000}s",
                    coins.toString()
                )
            }
        }
        timer.element?.start()
    }

    /**
     * Close only dismisses. Cancel, neutral and confirm each run their action first and then
     * dismiss the popup held in [pop].
     */
    fun bindConfirmPopupViews(
        closeTv: TextView,
        cancelTv: TextView,
        neutralTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<QMUIBasePopup<*>?>,
        cancel: () -> Unit,
        neutral: () -> Unit,
        confirm: () -> Unit
    ) {
        closeTv.singleClick {
            pop.element?.dismiss()
        }
        cancelTv.singleClick {
            cancel()
            pop.element?.dismiss()
        }
        neutralTv.singleClick {
            neutral()
            pop.element?.dismiss()
        }
        confirmTv.singleClick {
            // clicked is set before confirm runs and before the dismiss. The confirm action and
            // any dismiss listener can therefore tell that confirm, not another button, closed the
            // popup.
            clicked.element = true
            confirm()
            pop.element?.dismiss()
        }
    }

    /**
     * Binds nothing until [anchor] is tapped; each anchor tap rebinds the four buttons with the
     * given actions, each wrapped in a new lambda.
     */
    fun bindConfirmPopupOnClick(
        anchor: View,
        closeTv: TextView,
        cancelTv: TextView,
        neutralTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<QMUIBasePopup<*>?>,
        cancel: () -> Unit,
        neutral: () -> Unit,
        confirm: () -> Unit
    ) {
        anchor.singleClick {
            bindConfirmPopupViews(
                closeTv, cancelTv, neutralTv, confirmTv, clicked, pop,
                { cancel() },
                { neutral() },
                { confirm() }
            )
        }
    }

    /**
     * Tip variant with only close and confirm. clicked turns true only on confirm, before its
     * action and the dismiss.
     */
    fun bindTipsPopupViews(
        closeTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<QMUIBasePopup<*>?>,
        confirm: () -> Unit
    ) {
        closeTv.singleClick {
            pop.element?.dismiss()
        }
        confirmTv.singleClick {
            clicked.element = true
            confirm()
            pop.element?.dismiss()
        }
    }

    /**
     * The rating after a call: good, bad or skip, bound by [bindRatingViews]; [onDone] runs when the
     * popup closes, with the rating sent (5 or 0), or -1 when skipped.
     */
    fun showCallRating(activity: Activity, girlId: String, matchId: String, source: String, trackType: String, onDone: (Int) -> Unit): QMUIPopup {
        val view = LayoutInflater.from(activity).inflate(R.layout.popu_call_rate, null)
        // A close through the icon leaves -1 in place. The good and bad icons overwrite it with 5
        // or 0 before dismissing, so onDismiss reads the final value.
        val rate = Ref.IntRef().apply { element = -1 }
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        // With cancelable false an outside tap cannot close it, so only the three icons end the
        // popup.
        val popup = centerPopup(activity, view, cancelable = false) { onDone(rate.element) }
        pop.element = popup
        // confirmBad is false here, so a bad rating from this popup is sent at once, without the
        // confirmation step.
        bindRatingViews(activity, view.findViewById(R.id.rate_close), view.findViewById(R.id.rate_bad), view.findViewById(R.id.rate_good),
            false, rate, girlId, matchId, source, "call", trackType, pop)
        showOnWindow(activity, popup)
        return popup
    }

    /**
     * Close dismisses without rating. Bad and good store the rating in [rate], send it, show the
     * same toast, track it and dismiss. The request's result and errors are both ignored, so the
     * toast and tracking run at once, whatever the server answers.
     */
    fun bindRatingViews(
        activity: Activity,
        closeIv: ImageView,
        badIv: ImageView,
        goodIv: ImageView,
        confirmBad: Boolean,
        rate: Ref.IntRef,
        girlId: String,
        matchId: String,
        source: String,
        trackFrom: String,
        trackType: String,
        pop: Ref.ObjectRef<QMUIBasePopup<*>?>
    ) {
        closeIv.singleClick {
            pop.element?.dismiss()
        }
        badIv.singleClick {
            if (confirmBad) {
                // A bad rating is only sent after the user confirms it
                val confirmPop = showUniteTwoPopup(
                    activity,
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_title),
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_desc),
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_btn),
                    activity.getString(R.string.popu_show_no_coin_tv2),
                    {
                        rate.element = 0
                        ApiManager.api.girlRate(girlId, rate.element, matchId, source)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, { })
                        ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
                        SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
                        pop.element?.dismiss()
                    }
                )
                // The confirmation opens on the current activity's window, not on [activity]. With
                // no current activity it never shows and nothing is rated. Cancelling it leaves
                // [rate] unchanged and the rating popup open.
                AppManager.currentActivity()?.window?.decorView?.let {
                    confirmPop.show(it)
                }
            } else {
                rate.element = 0
                ApiManager.api.girlRate(girlId, rate.element, matchId, source)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
                ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
                SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
                pop.element?.dismiss()
            }
        }
        goodIv.singleClick {
            rate.element = 5
            ApiManager.api.girlRate(girlId, rate.element, matchId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
            ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
            SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
            pop.element?.dismiss()
        }
    }

    // Centred, dimmed QMUI popup around [view]; the caller shows it with show(anchor).
    private fun centerPopup(
        context: Context,
        view: View,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        cancelable: Boolean = true,
        direction: Int = QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN,
        onDismiss: () -> Unit = {}
    ): QMUIPopup = QMUIPopups.popup(context, width, ViewGroup.LayoutParams.WRAP_CONTENT).preferredDirection(direction).view(view)
        .dismissIfOutsideTouch(cancelable).dimAmount(0.6f).shadow(false)
        .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER).onDismiss { onDismiss() }

    // Shows the popup over the current activity's window, if there is one.
    private fun showOnWindow(context: Context, popup: QMUIPopup) {
        // A non-Activity context falls back to the current activity. If neither yields a window,
        // the popup is built but never shown, and no error is raised.
        val activity = context as? Activity ?: AppManager.currentActivity()
        activity?.window?.decorView?.let { popup.show(it) }
    }

    /**
     * The confirm popup behind every two-button prompt: title (hidden when empty), content, a
     * cancel button (shown when [withCancel]), a confirm button and a close icon (shown when
     * [withClose]). Each button runs its action and dismisses.
     */
    private fun confirmPopup(
        context: Context,
        title: String?,
        content: String?,
        confirmText: String?,
        cancelText: String?,
        confirm: () -> Unit,
        cancel: () -> Unit = {},
        withCancel: Boolean = true,
        withClose: Boolean = false,
        cancelable: Boolean = true,
        alignTop: Boolean = false,
        onDismiss: () -> Unit = {}
    ): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_confirm, null)
        val titleTv = view.findViewById<TextView>(R.id.title_tv)
        titleTv.text = title
        titleTv.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.content_tv).text = content
        val closeTv = view.findViewById<TextView>(R.id.close_tv)
        val cancelTv = view.findViewById<TextView>(R.id.cancel_tv)
        val neutralTv = view.findViewById<TextView>(R.id.neutral_tv)
        val confirmTv = view.findViewById<TextView>(R.id.confirm_tv)
        // Null or empty texts keep the layout's own labels; confirmText "" leaves the default
        // confirm label.
        if (!confirmText.isNullOrEmpty()) confirmTv.text = confirmText
        if (!cancelText.isNullOrEmpty()) cancelTv.text = cancelText
        closeTv.visibility = if (withClose) View.VISIBLE else View.GONE
        cancelTv.visibility = if (withCancel) View.VISIBLE else View.GONE
        // The neutral button is always hidden here, so its empty action never runs.
        neutralTv.visibility = View.GONE
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        // The clicked flag is a fresh Ref that no caller holds. Callers learn which button closed
        // the popup only through confirm or cancel.
        bindConfirmPopupViews(closeTv, cancelTv, neutralTv, confirmTv, Ref.BooleanRef(), pop, cancel, {}, confirm)
        val direction = if (alignTop) QMUINormalPopup.DIRECTION_TOP else QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN
        // pop is filled as soon as the popup is built, before any caller can show it, so every
        // button finds it.
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT, cancelable, direction, onDismiss).also { pop.element = it }
    }

    /**
     * Two-button prompt with the cancel button shown. The popup is returned unshown, and the
     * caller must show it. withClose is passed by name because its position differs from
     * confirmPopup's.
     */
    fun showUniteTwoPopup(
        context: Context, title: String?, desc: String?, confirmText: String?, cancelText: String?,
        confirm: () -> Unit, withClose: Boolean = false, cancel: () -> Unit = {}
    ) = confirmPopup(context, title, desc, confirmText, cancelText, confirm, cancel, withClose = withClose)

    /**
     * Builds exactly what showUniteTwoPopup builds from the same arguments.
     */
    fun showConfirmPop(
        context: Context, title: String?, desc: String?, confirmText: String?, cancelText: String?,
        confirm: () -> Unit, withClose: Boolean = false, cancel: () -> Unit = {}
    ) = showUniteTwoPopup(context, title, desc, confirmText, cancelText, confirm, withClose, cancel)

    /**
     * This one, showVipGuidePopup and showDeleteConfirm build the same unshown two-button popup
     * with an empty cancel action.
     */
    fun showTipPopup(
        context: Context, title: String?, desc: String?, confirmText: String?, cancelText: String?,
        confirm: () -> Unit, withClose: Boolean = false
    ) = showUniteTwoPopup(context, title, desc, confirmText, cancelText, confirm, withClose)

    fun showVipGuidePopup(
        context: Context, title: String?, desc: String?, confirmText: String?, cancelText: String?,
        confirm: () -> Unit, withClose: Boolean = false
    ) = showUniteTwoPopup(context, title, desc, confirmText, cancelText, confirm, withClose)

    fun showDeleteConfirm(
        context: Context, title: String?, desc: String?, confirmText: String?, cancelText: String?,
        confirm: () -> Unit, withClose: Boolean = false
    ) = showUniteTwoPopup(context, title, desc, confirmText, cancelText, confirm, withClose)

    fun showUnlockPopup(
        context: Context, title: String?, desc: String?, positiveBtnText: String?, negativeBtnText: String?,
        positiveClick: () -> Unit, showDivider: Boolean = false
    ) = showUniteTwoPopup(context, title, desc, positiveBtnText, negativeBtnText, positiveClick, showDivider)

    /** One-button notice: the only button confirms. */
    fun showUniteDialog(
        context: Context, title: String?, content: String?, confirmText: String?, cancel: () -> Unit,
        withClose: Boolean, confirm: () -> Unit
    ) = confirmPopup(context, title, content, confirmText, null, confirm, cancel, withCancel = false, withClose = withClose)

    /** [alignTop] opens the popup above its anchor instead of in the middle of the screen. */
    fun showConfirmPopup(
        context: Context, content: String?, cancel: () -> Unit, confirm: () -> Unit,
        alignTop: Boolean = false, withCancel: Boolean = true, title: String? = null,
        cancelText: String? = null, okText: String? = null
    ) = confirmPopup(context, title, content, okText, cancelText, confirm, cancel, withCancel, alignTop = alignTop)

    /**
     * Centred two-button popup with no title and the layout's default button texts; returned
     * unshown.
     */
    fun createConfirmPopup(
        context: Context, content: String?, onCancelAction: () -> Unit, onSubmitAction: () -> Unit
    ) = showConfirmPopup(context, content, onCancelAction, onSubmitAction)

    /** The cancel button shows only with [showPositive]; the override texts win over the plain ones. */
    fun showConfirmDialog(
        context: Context, content: String?, onCancel: () -> Unit = {}, onPositive: () -> Unit = {},
        showPositive: Boolean = true, positiveText: String? = null, negativeText: String? = null,
        overrideCancelText: String? = null, overridePositiveText: String? = null, onDismiss: () -> Unit = {}
    ) = confirmPopup(
        context, null, content, overridePositiveText ?: positiveText, overrideCancelText ?: negativeText,
        onPositive, onCancel, showPositive, onDismiss = onDismiss
    )

    /**
     * Cancel is hidden unless isShowCancel is true, and its label is always the layout default.
     * cancelable false keeps outside taps from closing it.
     */
    fun showTipDialog(
        context: Context, content: String?, cancelClick: () -> Unit, sureClick: () -> Unit,
        cancelable: Boolean = true, sureText: String? = null, isShowCancel: Boolean = false, title: String? = null
    ) = confirmPopup(context, title, content, sureText, null, sureClick, cancelClick, isShowCancel, cancelable = cancelable)

    /**
     * Both buttons keep the layout's default labels. withCancel and withClose go by position into
     * the same-named parameters.
     */
    fun showPaidLiveCongrats(
        context: Context, content: String?, cancel: () -> Unit, confirm: () -> Unit,
        withClose: Boolean, withCancel: Boolean, title: String?
    ) = confirmPopup(context, title, content, null, null, confirm, cancel, withCancel, withClose)

    /**
     * Same as showPaidLiveCongrats but with no title.
     */
    fun showOfflinePopup(
        context: Context, content: String?, cancel: () -> Unit, confirm: () -> Unit,
        withClose: Boolean, withCancel: Boolean
    ) = confirmPopup(context, null, content, null, null, confirm, cancel, withCancel, withClose)

    /** [justSimpleDialog] drops the cancel button; [showAnchor] opens the popup above its anchor. */
    fun showNotificationPopup(
        context: Context, message: String?, onCancel: () -> Unit, onConfirm: () -> Unit,
        justSimpleDialog: Boolean = true, confirmText: String? = null, showAnchor: Boolean = false, title: String? = null
    ) = confirmPopup(context, title, message, confirmText, null, onConfirm, onCancel, !justSimpleDialog, alignTop = showAnchor)

    /** As with an Android dialog, closing the alert unanswered (back, a tap outside) cancels it, also when the cancel button is hidden. */
    fun showAlert(
        activity: Activity, message: String?, onConfirm: () -> Unit, onCancel: () -> Unit, showCancelButton: Boolean = true
    ): QMUIPopup {
        // Each button's action runs before bindConfirmPopupViews dismisses, so answered is already
        // true when onDismiss fires and onCancel does not run a second time. A close with no
        // button tap finds it false.
        var answered = false
        return confirmPopup(activity, null, message, null, null, { answered = true; onConfirm() }, { answered = true; onCancel() },
            showCancelButton, onDismiss = { if (!answered) onCancel() })
    }

    /**
     * No title, and the cancel label is always the layout default; returned unshown.
     */
    fun showMessagePopup(
        context: Context, msg: String?, cancelClick: () -> Unit, confirmClick: () -> Unit,
        withClose: Boolean = false, withCancel: Boolean = true, confirmText: String? = null
    ) = confirmPopup(context, null, msg, confirmText, null, confirmClick, cancelClick, withCancel, withClose)

    /**
     * Full-width and not cancelable; returned unshown for the caller to show.
     */
    fun showUnder18Popup(context: Context, buttonText: String, action: () -> Unit): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_under18, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        val button = view.findViewById<TextView>(R.id.confirm_tv)
        button.text = buttonText
        button.singleClick(block = ConfirmPopupOnClickListener(action, pop))
        // Only the button closes it: an under-age user cannot tap it away.
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT, false).also { pop.element = it }
    }

    /**
     * The close icon only dismisses; the popup is returned unshown.
     */
    fun showSevenDaysTaskStart(context: Context, go: () -> Unit): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_seven_days_task_start, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<ImageView>(R.id.close_iv).singleClick { pop.element?.dismiss() }
        // go decides where to navigate and dismisses the popup itself.
        view.findViewById<TextView>(R.id.go_tv).singleClick { go() }
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT).also { pop.element = it }
    }

    /**
     * Full-width wheel opened toward the bottom and shown at once over the activity. Confirm's
     * listener receives the wheel, callback and popup Ref; cancel's receives only the Ref.
     */
    fun showDatePicker(activity: Activity, callback: (Int, Int, Int) -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popu_date_picker, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        val wheel = view.findViewById<DateWheelLayout>(R.id.date_wheel)
        view.findViewById<TextView>(R.id.cancel_tv).singleClick(block = DismissPopupOnClickListener(pop))
        view.findViewById<TextView>(R.id.confirm_tv).singleClick(block = DateSelectClickListener(wheel, callback, pop))
        val popup = centerPopup(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, direction = QMUINormalPopup.DIRECTION_BOTTOM)
        pop.element = popup
        showOnWindow(activity, popup)
    }

    /**
     * Fills the name and avatar from [girl]. The vip and call buttons each get their action and
     * the popup Ref, and close only dismisses. Returned unshown.
     */
    fun showMakeVideoCallPopup(context: Context, girl: Girl, openVip: () -> Unit, call: () -> Unit): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_make_video_call, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.nickname_tv).text = girl.nickname
        Glide.with(context).load(girl.avatar).into(view.findViewById<ImageView>(R.id.avatar_iv))
        view.findViewById<ImageView>(R.id.close_iv).singleClick { pop.element?.dismiss() }
        view.findViewById<TextView>(R.id.vip_tv).singleClick(block = ConfirmCardClickListener(openVip, pop))
        view.findViewById<TextView>(R.id.call_tv).singleClick(block = ConfirmPopupOnClickListener(call, pop))
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT).also { pop.element = it }
    }

    fun showGirlInfoPopup(context: Context, close: () -> Unit, chat: () -> Unit, girl: Girl): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_girl_info, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.nickname_tv).text = girl.nickname
        // The age is shown as its plain number text.
        view.findViewById<TextView>(R.id.age_tv).text = girl.age.toString()
        Glide.with(context).asBitmap().load(girl.avatar).into(AvatarTargetView(view.findViewById(R.id.avatar_iv)))
        view.findViewById<ImageView>(R.id.privilege_iv).singleClick(block = PrivilegeLinkClickListener(context, girl))
        view.findViewById<ImageView>(R.id.close_iv).singleClick(block = ImageDialogDismissListener(close, pop))
        view.findViewById<TextView>(R.id.chat_tv).singleClick(block = TextDialogDismissListener(chat, pop))
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT).also { pop.element = it }
    }

    /**
     * Not cancelable, so only the two buttons end it; returned unshown.
     */
    fun showVideoTipsPopup(context: Context, data: ChatItem, girl: Girl, openVip: () -> Unit, later: () -> Unit): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_video_tips, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.nickname_tv).text = girl.nickname
        Glide.with(context).asBitmap().load(girl.avatar).into(CoverTargetView(view.findViewById(R.id.avatar_iv)))
        view.findViewById<TextView>(R.id.confirm_tv).singleClick(block = ConfirmPopupOnClickListener(openVip, pop))
        view.findViewById<TextView>(R.id.cancel_tv).singleClick(block = CancelPopupOnClickListener(later, pop))
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT, false).also { pop.element = it }
    }

    /**
     * Close only dismisses; the login button gets the action and the Ref. Returned unshown.
     */
    fun showLoginHintPopup(context: Context, login: () -> Unit): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_login_hint, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<ImageView>(R.id.close_iv).singleClick { pop.element?.dismiss() }
        view.findViewById<TextView>(R.id.login_tv).singleClick(block = ContinuePopupOnClickListener(login, pop))
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT).also { pop.element = it }
    }

    /**
     * Shown at once over [activity]; close only dismisses.
     */
    fun showSwipeMatchResult(activity: Activity, avatarUrl: String, chat: () -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popu_swipe_match, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        Glide.with(activity).asBitmap().load(avatarUrl).into(BitmapTargetView(view.findViewById(R.id.avatar_iv)))
        view.findViewById<ImageView>(R.id.close_iv).singleClick { pop.element?.dismiss() }
        view.findViewById<TextView>(R.id.chat_tv).singleClick(block = ConfirmPopupOnClickListener(chat, pop))
        val popup = centerPopup(activity, view, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.element = popup
        showOnWindow(activity, popup)
    }

    fun showSignInSuccess(reward: Reward, item: SignItem) {
        // Needs a current activity; with none it returns before inflating anything.
        val activity = AppManager.currentActivity() ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.popu_sign_in_success, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.reward_tv).text = reward.description
        // The index is zero-based, so index 0 shows day "1" and index 6 shows "7".
        view.findViewById<TextView>(R.id.day_tv).text = (item.index + 1).toString()
        view.findViewById<TextView>(R.id.confirm_tv).singleClick(block = DismissPopupOnClickListener(pop))
        val popup = centerPopup(activity, view, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.element = popup
        showOnWindow(activity, popup)
    }

    /** Shows the claimed coins for two seconds. */
    fun showCoinConsumeAnimation(activity: Activity, coins: String) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popu_coin_anim, null)
        // Coins "50" shows "+50".
        view.findViewById<TextView>(R.id.coins_tv).text = "+$coins"
        // This uses the default cancelable popup, so an outside tap can close it before the timer
        // does.
        val popup = centerPopup(activity, view)
        showOnWindow(activity, popup)
        // The dismiss is posted on the popup's own content view and fires 2000 ms later, whether
        // or not the popup is still open.
        view.postDelayed({ popup.dismiss() }, 2000L)
    }

    /**
     * Payment-failed window: login runs [login], retry runs [retry], cancel runs [cancel] and
     * closes, the close icon runs [close] (or just closes), and every dismissal runs [dismissed].
     * The caller shows it with showAtLocation.
     */
    fun createPayFailPopup(
        context: Context, login: () -> Unit, retry: () -> Unit, cancel: () -> Unit, dismissed: () -> Unit,
        sku: SkuModel?, close: (() -> Unit)? = null
    ): PopupWindow {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_pay_failed, null)
        // CommonDialog serves as the PopupWindow returned below. Nothing here shows it; the caller
        // does that.
        val window = CommonDialog(context)
        view.findViewById<TextView>(R.id.sku_tv).text = sku?.title
        // Login and retry do not dismiss; their actions decide whether the window stays.
        view.findViewById<TextView>(R.id.login_tv).singleClick { login() }
        view.findViewById<TextView>(R.id.retry_tv).singleClick { retry() }
        view.findViewById<TextView>(R.id.cancel_tv).singleClick { cancel(); window.dismiss() }
        // When close is set, close?.invoke() yields Unit, so dismiss runs only when close is null.
        // A given close must dismiss the window itself if it should go.
        view.findViewById<ImageView>(R.id.close_iv).singleClick { close?.invoke() ?: window.dismiss() }
        window.contentView = view
        window.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable lets the window take focus and key events such as back.
        window.isFocusable = true
        window.setBackgroundDrawable(null)
        // Runs on every dismissal: from cancel, from the close icon's default, or from the caller.
        window.setOnDismissListener { dismissed() }
        return window
    }

    /** Lets the user pick Google billing or the web payment for [sku]; [select] gets the channel. */
    fun showPaySelectPopup(context: Context, sku: SkuModel, select: (String) -> Unit, cancel: () -> Unit, dismissed: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_pay_select, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        // The price is shown through its toString.
        view.findViewById<TextView>(R.id.price_tv).text = sku.price.toString()
        // Each channel button dismisses before passing its PaymentChannels constant. Because
        // dismissed is wired as onDismiss, it also runs when a channel is picked, not only on
        // cancel.
        view.findViewById<TextView>(R.id.google_tv).singleClick { pop.element?.dismiss(); select(PaymentChannels.googlePay) }
        view.findViewById<TextView>(R.id.other_tv).singleClick { pop.element?.dismiss(); select(PaymentChannels.thirdWeb) }
        // Close runs cancel before dismissing, and dismissed fires as well.
        view.findViewById<ImageView>(R.id.close_iv).singleClick { cancel(); pop.element?.dismiss() }
        val popup = centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT, direction = QMUINormalPopup.DIRECTION_BOTTOM, onDismiss = dismissed)
        pop.element = popup
        showOnWindow(context, popup)
    }

    /**
     * Returned unshown; close gets only the popup Ref.
     */
    fun showSubstepClaimPopup(context: Context, detail: SubstepDetail): QMUIPopup {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_substep_claim, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.coins_tv).text = detail.allCoins.toString()
        view.findViewById<RecyclerView>(R.id.day_list).apply {
            layoutManager = LinearLayoutManager(context)
            // A null day list shows an empty list.
            adapter = SubstepAdapter(R.layout.item_substep_day, detail.dayList ?: arrayListOf()).apply {
                // A claimable day's row claims its coins; the answer is the new balance.
                setOnItemChildClickListener { _, _, position ->
                    val day = data[position]
                    // A missing product sends id 0. The lambda, which claimInstallment receives,
                    // gets the coins value.
                    ApiManager.claimInstallment(detail.product?.id ?: 0, day.days) { coins ->
                        day.status = ClaimKeys.claimed
                        // Only that row is redrawn. The stored balance is replaced with coins, and
                        // the same value goes out on RxBus as a string under "UPDATE_TASK".
                        notifyItemChanged(position)
                        CommonConfig.getInstance().setCoins(coins)
                        RxBus.get().post("UPDATE_TASK", "$coins") // the open store shows the new balance
                    }
                }
            }
        }
        Glide.with(context).load(detail.bannerUrl).into(view.findViewById<ImageView>(R.id.banner_iv))
        view.findViewById<ImageView>(R.id.close_iv).singleClick(block = CloseImageClickListener(pop))
        return centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT).also { pop.element = it }
    }

    /** Offers the recommended product instead of the tapped one: [keep] or [recommend]. */
    fun showRechargeRecommendation(context: Context, guideData: GuideData, keep: () -> Unit, recommend: () -> Unit) {
        // Fills the texts from [guideData] and shows the popup at once. Each button's listener
        // gets its own text view, action and the popup Ref.
        val view = LayoutInflater.from(context).inflate(R.layout.popu_recharge_recommend, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        view.findViewById<TextView>(R.id.title_tv).text = guideData.title
        view.findViewById<TextView>(R.id.extra_tv).text = guideData.extraCoins
        view.findViewById<TextView>(R.id.price_tv).text = guideData.recProductPrice
        val keepTv = view.findViewById<TextView>(R.id.keep_tv)
        val recommendTv = view.findViewById<TextView>(R.id.recommend_tv)
        keepTv.text = guideData.defaultButtonText
        recommendTv.text = guideData.recButtonText
        keepTv.singleClick(block = RecommendRechargeTextClickListener(keepTv, keep, pop))
        recommendTv.singleClick(block = RecommendRechargeClickListener(recommendTv, recommend, pop))
        val popup = centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.element = popup
        showOnWindow(context, popup)
    }

    /**
     * Report menu under [anchor]: block (or unblock when [blocked]) the author, or open the report
     * dialog. [callback] gets the new blocked state.
     */
    fun showReportMenu(
        context: Context, authorId: String, anchor: View, type: String, page: String, locale: String,
        source: String, blocked: Boolean, callback: (Boolean) -> Unit
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_report_menu, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        val blockTv = view.findViewById<TextView>(R.id.block_tv)
        // When [blocked] is true, the block item is hidden, so the menu offers only report and
        // cancel.
        blockTv.visibility = if (blocked) View.GONE else View.VISIBLE
        // The Boolean handed to the adapter is inverted before it reaches callback, so true
        // arrives as false.
        blockTv.singleClick(block = ConfirmPopupOnClickListener(ConfirmAction(authorId, type, BooleanCallbackAdapter { callback(!it) }), pop))
        view.findViewById<TextView>(R.id.report_tv).singleClick {
            // The menu is dismissed before the report dialog opens. A finished report passes
            // [blocked] back unchanged.
            pop.element?.dismiss()
            ReportHelper.showReportDialog(context, listOf(authorId), "0", anchor, source, object : ReportHelper.ReportCallback {
                override fun onReported() = callback(blocked)
            })
        }
        view.findViewById<TextView>(R.id.cancel_tv).singleClick(block = DismissPopupOnClickListener(pop))
        // Wrap-content width, bottom direction, and shown against [anchor] rather than through
        // showOnWindow.
        val popup = centerPopup(context, view, direction = QMUINormalPopup.DIRECTION_BOTTOM)
        pop.element = popup
        popup.show(anchor)
    }

    /**
     * The arguments map by position: source becomes page, event becomes source, and blocked is
     * false. Callback values of true go to blockedAction and false to onReported, so a finished
     * report reaches callback.onReported.
     */
    fun showReportPopup(
        context: Context, authorId: String, anchor: View, type: String, source: String, locale: String,
        event: String, callback: ReportHelper.ReportCallback, blockedAction: () -> Unit
    ) = showReportMenu(context, authorId, anchor, type, source, locale, event, false) { blocked ->
        if (blocked) blockedAction() else callback.onReported()
    }

    /** Reason list for a live room: the checked radio's tag is sent as the reason for [udid]. */
    fun showReportDialog(
        context: Context, udid: String, anchor: View, roomId: String, roomCountry: String, country: String, source: String
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.popu_report_reason, null)
        val pop = Ref.ObjectRef<QMUIBasePopup<*>?>()
        val group = view.findViewById<RadioGroup>(R.id.group)
        view.findViewById<ImageView>(R.id.close_iv).singleClick(block = DismissPopupOnlyClickListener(pop))
        view.findViewById<TextView>(R.id.submit_tv).singleClick(
            block = ReportSubmitClickListener({}, udid, pop, group, Ref.ObjectRef<String?>(), "live", roomId)
        )
        val popup = centerPopup(context, view, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.element = popup
        // Shown against [anchor], so the anchor must be attached to a window.
        popup.show(anchor)
    }

    /** Picks the tapped sku of the list: it becomes the selection and the reason, and closes the popup. */
    fun handleSkuClick(
        popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>, reasonRef: Ref.ObjectRef<String?>, sku: SkuModel,
        callback: (SkuModel) -> Unit, selectedRef: Ref.ObjectRef<SkuModel?>, adapter: BaseQuickAdapter<*, *>,
        view: View, position: Int
    ) {
        // getItemOrNull gives null for an out-of-range position, and [sku] is then used. For
        // example, position 5 in a three-item list picks [sku]. [sku] is also used when the item
        // is not a SkuModel.
        val selected = adapter.getItemOrNull(position) as? SkuModel ?: sku
        selectedRef.element = selected
        // The reason becomes the chosen sku's goodsId.
        reasonRef.element = selected.goodsId
        // The selection and reason are stored before the dismiss and the callback, so dismiss
        // listeners already see the new values.
        popupRef.element?.dismiss()
        callback(selected)
    }
}
