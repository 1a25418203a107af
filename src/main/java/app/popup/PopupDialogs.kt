package app.popup

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.SensorsLogTracker
import app.config.AppConfig
import app.dialog.CommonDialog
import app.network.ApiManager
import app.widget.BasePopup
import com.example.config.AppManager
import com.example.config.LinkClickUtils
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.model.CommandModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

object PopupDialogs {

    var hintTag = "hintTag"

    /**
     * Nothing runs when hide is null. The dialog is read from pop when the animation ends, not at
     * this call, so pop.element may be set after this call.
     */
    fun hideAnimation(hide: Animator?, layout: RelativeLayout?, pop: Ref.ObjectRef<CommonDialog>) {
        if (hide == null) {
            return
        }
        // The alpha is set to 0.01f here and again after hiding, so the layout stays almost
        // invisible both during and after the animation.
        layout?.alpha = 0.01f
        hide.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                LogUtil.d(hintTag, "onAnimationCancel: ")
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                LogUtil.d(hintTag, "onAnimationEnd2: ")
                super.onAnimationEnd(animation, isReverse)
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            // The hide steps are posted to the layout's queue, so they run after this callback
            // returns rather than inside the animator's end dispatch.
            override fun onAnimationEnd(animation: Animator) {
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

    fun bindCommandDialogViews(
        closeView: View,
        confirmBtn: Button,
        model: CommandModel?,
        pop: Ref.ObjectRef<CommonDialog>,
        closeAction: () -> Unit,
        confirmAction: () -> Unit
    ) {
        closeView.onClick {
            closeAction()
            pop.element?.dismiss()
        }
        confirmBtn.onClick {
            confirmAction()
            pop.element?.dismiss()
            // The link opens only after the action has run and the dialog is dismissed, and only
            // when the model carries a uri.
            val uri = model?.data?.uri
            if (uri != null) {
                LinkClickUtils.openLink(model.data?.title, uri, false)
            }
        }
    }

    fun bindSubmitDialogOnClick(
        anchor: View,
        closeView: View,
        confirmBtn: Button,
        model: CommandModel?,
        pop: Ref.ObjectRef<CommonDialog>,
        targetId: String,
        content: String
    ) {
        // The close and confirm handlers are bound only when the anchor is tapped. Closing runs no
        // action, and confirming submits the action.
        anchor.onClick {
            bindCommandDialogViews(closeView, confirmBtn, model, pop, {}, {
                ApiManager.submitAction(targetId, content, AppConfig.getCurrent())
            })
        }
    }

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
        // pop.element is dereferenced without a null check, so it must be set before the user can
        // tap or the timer can finish.
        noTv.onClick {
            pop.element.hide()
            cancel()
        }
        yesTv.element?.onClick {
            pop.element.hide()
            confirm()
        }
        // The timer is stored in the shared ref so the caller can cancel it. It ticks every 1000
        // ms.
        timer.element = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                timer.element?.cancel()
                pop.element.hide()
                finish()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 9400 ms left shows as "Yes(9s)".
                yesTv.element?.text = "Yes(${millisUntilFinished / 1000}s)"
                tipsTv?.text = context.resources.getString(
                    R.string.popu_deduction_coins_tips_tv,
                    "${millisUntilFinished / 1000}s",
                    coins.toString()
                )
            }
        }
        timer.element?.start()
    }

    fun bindConfirmPopupViews(
        closeTv: TextView,
        cancelTv: TextView,
        neutralTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<BasePopup>,
        cancel: () -> Unit,
        neutral: () -> Unit,
        confirm: () -> Unit
    ) {
        // Closing calls no callback and leaves clicked unchanged, so the caller can tell a confirm
        // apart from a dismissal.
        closeTv.onClick {
            pop.element?.c()
        }
        cancelTv.onClick {
            cancel()
            pop.element?.c()
        }
        neutralTv.onClick {
            neutral()
            pop.element?.c()
        }
        confirmTv.onClick {
            // The flag is set before confirm() runs, so the callback already sees it as true.
            clicked.element = true
            confirm()
            pop.element?.c()
        }
    }

    fun bindConfirmPopupOnClick(
        anchor: View,
        closeTv: TextView,
        cancelTv: TextView,
        neutralTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<BasePopup>,
        cancel: () -> Unit,
        neutral: () -> Unit,
        confirm: () -> Unit
    ) {
        // The buttons are wired only once the anchor has been tapped.
        anchor.onClick {
            bindConfirmPopupViews(
                closeTv, cancelTv, neutralTv, confirmTv, clicked, pop,
                { cancel() },
                { neutral() },
                { confirm() }
            )
        }
    }

    fun bindTipsPopupViews(
        closeTv: TextView,
        confirmTv: TextView,
        clicked: Ref.BooleanRef,
        pop: Ref.ObjectRef<BasePopup>,
        confirm: () -> Unit
    ) {
        closeTv.onClick {
            pop.element?.c()
        }
        confirmTv.onClick {
            clicked.element = true
            confirm()
            pop.element?.c()
        }
    }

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
        pop: Ref.ObjectRef<BasePopup>
    ) {
        closeIv.onClick {
            pop.element?.c()
        }
        badIv.onClick {
            if (confirmBad) {
                // A bad rating is only sent after the user confirms it
                val confirmPop = showConfirmDialog(
                    activity,
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_title),
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_desc),
                    activity.getString(R.string.pop_free_match_rating_bad_confirm_btn),
                    activity.getString(R.string.popu_show_no_coin_tv2),
                    {
                        // A bad rating is sent as 0, and a good one as 5.
                        rate.element = 0
                        ApiManager.getApi().girlRate(girlId, rate.element, matchId, source)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, { })
                        ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
                        SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
                        pop.element?.c()
                    }
                )
                // With no current activity or window, the confirm dialog is not shown, and no bad
                // rating is sent.
                AppManager.currentActivity()?.window?.decorView?.let {
                    confirmPop.showAt(it)
                }
            } else {
                rate.element = 0
                ApiManager.getApi().girlRate(girlId, rate.element, matchId, source)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
                ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
                SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
                pop.element?.c()
            }
        }
        goodIv.onClick {
            rate.element = 5
            ApiManager.getApi().girlRate(girlId, rate.element, matchId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
            ToastUtil.showResource(R.string.pop_free_match_rating_tv4)
            SensorsLogTracker.trackGirlRate(girlId, trackFrom, trackType, matchId, rate.element)
            pop.element?.c()
        }
    }
}
