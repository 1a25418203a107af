/*
 * Settings screen that links rows to the blocked list, account deletion and login selection
 * screens, and manages an SMS notification switch, a sound and vibrate switch, and a hidden
 * tap-count trigger. The SMS state lives in smsEnabled. onCreate seeds it from preferences, and
 * loadConfig then replaces it with the server value. Each toggle changes it only after the setSms
 * call succeeds, and then updateSmsStatusIcon redraws it and the value is written back to
 * preferences. The sound and vibrate state is kept in CommonConfig and read directly by
 * updateSoundVibrateIcon, while taps on v_control feed handleTapSequence.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.CacheKeys
import app.constants.RoomStateKeys

import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.StatusBarUtil
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.model.SMSStatus
import app.view2.setDebouncedClick

import app.network.ApiManager

import app.popup.PopupDialogs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.deleteaccount.DeleteAccountActivity
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity

class SetupActivity : BasePayActivity() {
    /**
     * Number of taps in the current run, which is also the index where the next tap time is
     * stored; it only has meaning while clickTimes[0] is nonzero.
     */
    private var clickCount = 0
    private val tag = SetupActivity::class.java.simpleName
    /**
     * Tap timestamps of the current run; a 0 at index 0 marks that no run is in progress, and the
     * whole array is replaced whenever a run ends.
     */
    private var clickTimes = LongArray(10)

    override fun shouldUseLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        val contentLayout =  com.match.live.matchx.R.layout.pp
        setContentView(contentLayout)

        findViewById<ImageView>(R.id.back)?.setDebouncedClick {
            onBackPressed()
        }
        val barContainer = findViewById<ConstraintLayout>(R.id.bar)
        // Top padding equal to the status bar height keeps the bar's content below the status bar,
        // which is made transparent on the next line.
        barContainer?.setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(this),
            0,
            0
        )
        StatusBarUtil.setTransparentStatusBar(this)
        findViewById<ConstraintLayout>(R.id.blocked_list_ll)?.setDebouncedClick {
            val intent = Intent(this, BlockedListActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back)?.setDebouncedClick {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.delete_account_ll)?.setDebouncedClick {
            val intent = Intent(this, DeleteAccountActivity::class.java)
            startActivity(intent)
        }
        findViewById<ConstraintLayout>(R.id.switch_account_ll)?.setDebouncedClick {
            val i = Intent(this, SelectLoginActivity::class.java)
            startActivity(i)
        }
        // Defaults to true when nothing is stored yet; this local value is drawn at once and may
        // be overwritten when loadConfig's response arrives.
        smsEnabled = PreferenceStore.default.getBoolean(CacheKeys.instance.smsNotifyKey(), true)
        updateSmsStatusIcon()
        loadConfig()
        findViewById<ImageView>(R.id.sms_status_iv)?.setDebouncedClick {
            // Turning off asks for confirmation and turning on does not; in both branches
            // smsEnabled, the icon and the stored preference change only in the success callback,
            // so a failed request leaves the switch as it was.
            if (smsEnabled) {
                PopupDialogs
                    .showConfirmDialog(
                        this,
                        "After turning off SMS reception, you can't receive important notifications, do you confirm to turn it off?",
                        onCancel = {},
                        negativeText = "Cancel",
                        onPositive = {
                            ApiManager.api.setSms(
                                RoomStateKeys.close,
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    smsEnabled = false
                                    updateSmsStatusIcon()
                                    PreferenceStore.default.putBoolean2(
                                        CacheKeys.instance.smsNotifyKey(),
                                        smsEnabled
                                    )
                                }, {

                                })
                        },
                    ).show(it)
            } else {
                ApiManager.api.setSms(
                    RoomStateKeys.open,
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        smsEnabled = true
                        updateSmsStatusIcon()
                        PreferenceStore.default.putBoolean2(
                            CacheKeys.instance.smsNotifyKey(),
                            smsEnabled
                        )
                    }, {

                    })
            }
        }
        updateSoundVibrateIcon()
        findViewById<ImageView>(R.id.sound_vibrate_iv)?.setDebouncedClick {
            // Flips the setting locally with no network call, then redraws the icon from the new
            // value.
            CommonConfig.getInstance().setSoundVibrateEnabled(!CommonConfig.getInstance().isSoundVibrateEnabled())
            updateSoundVibrateIcon()
        }
        // Uses a plain listener rather than setDebouncedClick, so every tap is passed to the
        // counter.
        findViewById<View>(R.id.v_control)?.setOnClickListener {
            onControlClick(it)
        }
    }

    private fun onControlClick(view: View) {
        handleTapSequence(2)
    }

    // Ten taps, each within 500 ms of the previous one, trigger the given action.
    fun handleTapSequence(action: Int) {
        val currentTime = System.currentTimeMillis()
        // Example: taps at 0, 300 and 700 ms store clickTimes[0..2] and bring clickCount to 3; a
        // tap at 1300 ms is 600 ms after the last one, so it starts a new run.
        if (clickTimes[0] == 0L) {
            clickTimes[0] = currentTime
            clickCount = 1
        } else {
            // Compares against the previous tap only; a gap of exactly 500 ms still continues the
            // run.
            if (currentTime - clickTimes[clickCount - 1] > 500) {
                clickTimes = LongArray(10)
                clickTimes[0] = currentTime
                clickCount = 1
            } else {
                // clickCount is at most 9 here because reaching 10 ends the run, so this write
                // stays inside the ten slots.
                clickTimes[clickCount] = currentTime
                clickCount++
                if (clickCount == 10) {
                    ToastUtil.instance.show2("success")
                    // The cleared array sends the next tap into the first branch, which resets
                    // clickCount; until then clickCount stays at 10.
                    clickTimes = LongArray(10)
                    when (action) {
                        1 -> {
                            // Action 1 flips debug mode each time a run completes, so a second
                            // full run turns it back.
                            CommonConfig.getInstance().setDebugMode(!CommonConfig.getInstance().isDebugMode())
                        }

                        2 -> {
                            PreferenceStore.default.putBoolean2(
                                CacheKeys.ConfigKeys.instance.debugFlagKey(),
                                true
                            )
                            // Copies the device id and the stored extra info (an empty string if
                            // none is stored), joined by a newline; appContext must be non-null,
                            // or the !! throws.
                            com.example.config.SystemUtil.copyToClipboard(
                                com.example.config.DeviceId.instance.deviceId + "\n" + PreferenceStore.default.getString(
                                    CacheKeys.CacheKeyHolder.instance.extraInfoKey(),
                                    ""
                                ), AppManager.instance.appContext!!
                            )
                        }
                    }
                }
            }
        }
    }

    private fun loadConfig() {
        ApiManager.api.getConfigInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onConfigLoaded(response)
            }, { e ->
                onConfigError(e)
            })
    }

    private fun onConfigLoaded(response: SMSStatus?) {
        // A null response changes nothing and keeps the value read from preferences.
        response?.let {
            smsEnabled = it.smsNotify
            updateSmsStatusIcon()
            PreferenceStore.default.putBoolean2(CacheKeys.instance.smsNotifyKey(), smsEnabled)
        }
    }

    private fun onConfigError(e: Throwable) {
    }

    private fun updateSmsStatusIcon() {
        if (smsEnabled) {
            // z1 is shown for the enabled state and yx for the disabled state, the same pair used
            // by updateSoundVibrateIcon.
            findViewById<ImageView>(R.id.sms_status_iv)?.setImageResource(com.match.live.matchx.R.drawable.z1)
        } else {
            findViewById<ImageView>(R.id.sms_status_iv)?.setImageResource(com.match.live.matchx.R.drawable.yx)
        }
    }

    private fun updateSoundVibrateIcon() {
        if (CommonConfig.getInstance().isSoundVibrateEnabled()) {
            findViewById<ImageView>(R.id.sound_vibrate_iv)?.setImageResource(com.match.live.matchx.R.drawable.z1)
        } else {
            findViewById<ImageView>(R.id.sound_vibrate_iv)?.setImageResource(com.match.live.matchx.R.drawable.yx)
        }
    }

    /**
     * Current SMS notification state shown by sms_status_iv; onCreate replaces the initial true
     * before the icon is first drawn.
     */
    var smsEnabled: Boolean = true
}
