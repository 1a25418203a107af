/*
 * Updates the dialog's claim button text while the user waits for the next sign-in. Each
 * one-second tick shows the remaining time formatted by TimeUtils. When the wait ends, it shows
 * the reward label cached under the sign key, or "Surprise" if none is cached.
 */
package signin

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView
import app.constants.CacheKeys
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.TimeUtils

class SignInCountDownTimer(
    millisInFuture: Long,
    private val view: TextView?,
    private val dialog: SignInDialog
) : CountDownTimer(millisInFuture, 1000) {

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        view?.text = dialog.resources.getString(
            R.string.signin_dialog_tv1,
            TimeUtils.formatHmsGmt(millisUntilFinished)
        )
    }

    override fun onFinish() {
        // The cached label is written by SignInDialog.initViews for the item whose status is
        // CHECKING, so the finished text matches the upcoming reward.
        val text = SpUtils.getInstances()
            .getString(CacheKeys.getSignKey(), "Surprise")
        view?.text = dialog.resources.getString(R.string.signin_dialog_tv2, text)
    }

}
