/*
 * Runs the e-mail login form. Two text watchers validate the address and password, show or hide
 * each hint, and keep the login button's look and isLoginEnabled in step through
 * refreshLoginButton. The eye icon switches the password between masked and plain text. A login
 * click sends both fields through ApiManager on an IO thread and handles the reply on the main
 * thread. On success it stores login state, device id and login type, logs analytics, posts a bus
 * event and closes the host activity. Every view lookup goes through a per-view cache that
 * onDestroyView empties.
 */
package lover.heart.date.sweet.sweetdate.login

import app.analytics.EventTracker
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.Validator
import com.example.config.base.fragment.BaseLayoutFragment
import com.example.config.model.LoginModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import app.constants.CacheKeys
import app.constants.LoginTypeKeys
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lover.heart.date.sweet.sweetdate.R
import app.network.ApiManager

class EmailLoginFragment : BaseLayoutFragment() {

    /**
     * Flips on each eye-icon click: while true, the next click unmasks the password, and while
     * false, the next click masks it again.
     */
    var isPasswordVisible: Boolean = true
    /**
     * These two flags are set only by the text watchers, and each watcher refreshes the button
     * only when the other flag is already true.
     */
    var isAccountValid: Boolean = false
    var isPasswordValid: Boolean = false
    /**
     * Starts false, so clicks do nothing until refreshLoginButton has seen both fields valid.
     */
    var isLoginEnabled: Boolean = false
        private set

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The fragment can outlive its view hierarchy, so cached views are dropped here; otherwise
     * later lookups would return views from the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun initViews() {
        val emailSignUp = findCachedView(R.id.email_sign_up) as? TextView
        emailSignUp?.singleClick(block = SignUpClick)

        val authEdit = findCachedView(R.id.et_account_email) as? EditText
        authEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are stripped from the e-mail input as soon as they appear
                if (s.toString().contains(" ")) {
                    // Example: typing a space into "ab c" splits it into "ab" and "c" and rebuilds
                    // "abc". setText runs this watcher again on the cleaned text, and that pass
                    // does the validation, so this one returns early.
                    val strings = s?.toString()?.split(" ")
                    val stringBuffer = java.lang.StringBuffer()
                    for (i in 0 until strings?.size!!) {
                        stringBuffer.append(strings[i])
                    }
                    (findCachedView(R.id.et_account_email) as? EditText)?.setText(stringBuffer.toString())
                    (findCachedView(R.id.et_account_email) as? EditText)?.setSelection(start)
                    return
                }
                // The check runs on every change, so the hint appears as soon as the text stops
                // being a valid address.
                isAccountValid = Validator.isValidEmail(s.toString())
                val emailTips = findCachedView(R.id.account_email_hint) as? TextView

                if (isAccountValid) {
                    emailTips?.visibility = View.INVISIBLE
                } else {
                    emailTips?.visibility = View.VISIBLE
                }
                // If the password is not yet valid, the button is left in whatever state an
                // earlier refresh set.
                if (isPasswordValid) {
                    refreshLoginButton()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val authPasswordEdit = findCachedView(R.id.et_password_email) as? EditText
        authPasswordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text of six or more characters counts as valid: "12345" shows the hint and
                // "123456" hides it.
                this@EmailLoginFragment.isPasswordValid = !s.isNullOrEmpty() && (s.count() >= 6)
                val passTips = findCachedView(R.id.password_email_hint) as? TextView
                if (isPasswordValid) {
                    passTips?.visibility = View.INVISIBLE
                } else {
                    passTips?.visibility = View.VISIBLE
                }
                if (isAccountValid) {
                    refreshLoginButton()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val emailInput = findCachedView(R.id.et_password_email) as? EditText
        // The password field starts masked, and the eye icon's first click unmasks it.
        emailInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        val emailHint = findCachedView(R.id.password_hints) as? ImageView
        emailHint?.singleClick {
            if (isPasswordVisible) {
                (findCachedView(R.id.et_password_email) as? EditText)?.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                isPasswordVisible = false
                (findCachedView(R.id.et_password_email) as? EditText)?.run {
                    // After the display mode changes, the cursor is put back at the end of the
                    // password.
                    setSelection(text.toString().length)
                }
                (findCachedView(R.id.password_hints) as ImageView).setImageResource(com.match.live.matchx.R.drawable.rc)
            } else {
                (findCachedView(R.id.et_password_email) as? EditText)?.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                isPasswordVisible = true
                (findCachedView(R.id.et_password_email) as? EditText)?.run {
                    setSelection(text.toString().length)
                }
                (findCachedView(R.id.password_hints) as ImageView).setImageResource(com.match.live.matchx.R.drawable.rd)
            }
        }

        // If the button is absent, setup stops here; this is the last step, so nothing earlier
        // depends on it.
        val loginButton = findCachedView(R.id.login_email) as? TextView ?: return
        loginButton.singleClick {
            if (!isLoginEnabled) return@singleClick
            // The request runs on an IO thread, and its result comes back on the main thread,
            // where toasts and the activity can be touched.
            ApiManager.api.setLogin(
                (findCachedView(R.id.et_account_email) as? EditText)?.text.toString(),
                ((findCachedView(R.id.et_password_email) as? EditText)?.text.toString())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only code 0 counts as success; any other code shows the server's msg as a
                    // toast.
                    if (it != null && it.code == 0) {
                        ToastUtil.instance.show2("Login success")
                        CommonConfig.instance.setLoggedIn(true)
                        val data = it.data as LoginModel?
                        saveUdid(data?.udid)
                        FirebaseAnalyticsUtil.logLogin(LoginTypeKeys.email)
                        EventTracker.instance.uploadProfile()
                        SpUtils.instances.putString2(CacheKeys.CacheKeyHolder.loginTypeKey(), LoginTypeKeys.email)
                        CommonConfig.instance.loginType = LoginTypeKeys.email
                        // Other subscribers hear of the login through the LOG_IN_SUCCESS tag
                        // before the host activity closes.
                        RxBus.get().post("LOG_IN_SUCCESS", "")
                        activity?.finish()
                    } else {
                        ToastUtil.instance.show2(it.msg.toString())
                    }
                }, {
                    // Network and parsing errors land here; the error's message is shown, or a
                    // fixed text when it has none.
                    ToastUtil.instance.show2(it.message ?: "Login failed")
                })
        }
    }

    /**
     * Sets the background and isLoginEnabled together, so the button's look always matches whether
     * a click will send a login.
     */
    private fun refreshLoginButton() {
        if (isPasswordValid && isAccountValid) {
            (findCachedView(R.id.login_email) as? TextView)?.setBackgroundResource(com.match.live.matchx.R.drawable.a8l)
            isLoginEnabled = true
        } else {
            (findCachedView(R.id.login_email) as? TextView)?.setBackgroundResource(com.match.live.matchx.R.drawable.a3u)
            isLoginEnabled = false
        }
    }

    /**
     * The stored device id is replaced only when the server sends a udid that differs from it; a
     * null udid leaves the stored id unchanged.
     */
    fun saveUdid(udid: String?) {
        if (udid != null) {
            val deviceId = DeviceId.instance.getDeviceId()
            if (udid != deviceId) {
                DeviceId.instance.setDeviceId(udid)
            }
        }
    }

    override fun getLayoutId() = com.match.live.matchx.R.layout.fy

    /**
     * Lookups go through getView(), so before the view exists or after it is destroyed this
     * returns null and stores nothing.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: getView()?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Empties this fragment's own map after the base class clears whatever it caches.
     */
    override fun clearViewCache() {
        super.clearViewCache()
        viewCache.clear()
    }
}
