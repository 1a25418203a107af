/*
 * Runs an email sign-up form in which three text watchers set emailValid, passwordValid and
 * codeFilled, and updateNextButton turns those flags into formValid and the next button's
 * background. The send-code button asks for a sign-up code, lowers a per-day send count kept in
 * SpUtils and starts a 60-second CountDownTimer. That timer re-enables the button only while sends
 * remain. The next button verifies the code first, and only on success calls register, whose
 * response goes to handleLoginResult. Views come from viewCache, which onDestroyView clears after
 * it cancels the timer.
 */
package lover.heart.date.sweet.sweetdate.login

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventTracker
import app.constants.AuthFlowKeys
import app.constants.CacheKeys
import app.constants.LoginTypeKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.SpUtils
import com.example.config.TimeUtils
import com.example.config.ToastUtil
import com.example.config.Validator
import com.example.config.base.fragment.BaseLayoutFragment
import com.example.config.model.CommonResponseT
import com.example.config.model.LoginModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import lover.heart.date.sweet.sweetdate.R

/**
 * 邮箱注册：输入邮箱、验证码、密码，校验通过后调用注册接口并登录
 */
@SuppressLint("NonConstantResourceId", "SetTextI18n")
class EmailSignUpFragment : BaseLayoutFragment() {
    /**
     * Maps view ids to views found under this fragment's root view, filled lazily by
     * findViewCached and emptied in clearFindViewByIdCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Sets the countdown length. It is the label shown when a countdown starts, the timer duration
     * (60 * 1000 ms) and the value remainingSeconds is reset to.
     */
    val totalSeconds = 60
    /**
     * Counts down once per tick. It is set back to totalSeconds when a countdown ends with sends
     * left, and when the view is destroyed, which also cancels the countdown.
     */
    var remainingSeconds = 60

    /**
     * True while the password field masks its text; flipped by the eye icon.
     */
    var passwordHidden = true

    /** 写死的最大发送次数 */
    val maxSendCount = 5

    /** 倒计时 */
    var countDownTimer: CountDownTimer? = null

    /** 邮箱验证标识 */
    var emailValid = false

    /** 密码验证标识 */
    var passwordValid = false

    /** 验证码是否已填写 */
    var codeFilled = false

    /** 表单是否可用 */
    var formValid = false

    /** 更新“下一步”按钮状态：仅当邮箱 + 密码 + 验证码均已填写时可用 */
    private fun updateNextButton() {
        // Only the drawable changes here: the next view stays clickable, and its click handler
        // checks formValid instead.
        val enable = passwordValid && emailValid && codeFilled
        if (enable) {
            findViewCached<TextView>(R.id.next)?.setBackgroundResource(R.drawable.a8l)
        } else {
            findViewCached<TextView>(R.id.next)?.setBackgroundResource(R.drawable.a3u)
        }
        // A watcher calls this only when the other two flags are already true. Otherwise formValid
        // is already false, so it always equals all three flags together.
        formValid = enable
    }

    /** 调用注册接口，返回后交给 handleLoginResult 处理 */
    private fun register() {
        // Email and password are read from the fields at call time. The call runs on the IO
        // scheduler and is observed on the main thread, so handleLoginResult may touch views and
        // show toasts.
        ApiManager.api
            .setRegister(
                findViewCached<EditText>(R.id.account_email_up)?.text.toString(),
                findViewCached<EditText>(R.id.password_email_up)?.text.toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleLoginResult(this, it)
            }, {
                // 请求失败时提示用户
                ToastUtil.show2("Network error, please try again")
            })
    }

    /**
     * Stores the server's udid as the device id only when it is non-null and differs from the
     * current one.
     */
    fun saveUdid(udid: String?) {
        udid?.let {
            if (it != DeviceId.deviceId) {
                DeviceId.setDeviceId(it)
            }
        }
    }

    /** 处理注册结果：成功时埋点、Toast、更新配置、关闭页面；失败时 Toast */
    private fun handleLoginResult(fragment: EmailSignUpFragment, response: CommonResponseT<LoginModel>) {
        // A code of 0 means success here, as in the other responses this fragment checks.
        if (response.code == 0) {
            FirebaseAnalyticsUtil.logSignup(LoginTypeKeys.email)
            FirebaseAnalyticsUtil.logLogin(LoginTypeKeys.email)
            ToastUtil.show2("Login success")
            CommonConfig.getInstance().isLoggedIn = true
            saveUdid(response.data?.udid)
            EventTracker.getInstance().uploadProfile()
            CommonConfig.getInstance().loginType = LoginTypeKeys.email
            // The login type is kept both in CommonConfig in memory and in SpUtils under
            // loginTypeKey.
            SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.loginTypeKey, LoginTypeKeys.email)

            // The event is posted before the host activity finishes. The safe call on activity
            // skips finish if the fragment is no longer attached.
            RxBus.get().post("LOG_IN_SUCCESS", "")
            fragment.activity?.finish()
        } else {
            // Kotlin's toString on a null msg yields the text "null".
            ToastUtil.show2(response.msg.toString())
        }
    }

    override fun getLayoutId(): Int = R.layout.gp

    override fun initViews() {
        // 读取发送次数与时间
        val sp = SpUtils.getDefault()
        // Defaults to 0 when no code was ever sent. That is never the same day as now, so the send
        // count is refilled below.
        val sendTime = sp.getLong(CacheKeys.sendTimeKey, 0L)
        val currentTime = System.currentTimeMillis()

        // 判断是否是同一天
        val isSameDay = TimeUtils.isSameDay(sendTime, currentTime, TimeZone.getDefault())

        // 邮箱输入框变更监听：校验邮箱格式，更新提示与下一步按钮
        findViewCached<EditText>(R.id.account_email_up)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.toString().contains(" ")) {
                    val parts = s?.toString()?.split(" ") ?: emptyList()
                    val sb = StringBuffer()
                    for (k in parts.indices) {
                        sb.append(parts[k])
                    }
                    findViewCached<EditText>(R.id.account_email_up)?.setText(sb.toString())
                    findViewCached<EditText>(R.id.account_email_up)?.setSelection(start)
                } else {
                    emailValid = Validator.isValidEmail(s.toString())
                    if (emailValid) {
                        findViewCached<TextView>(R.id.account_email_hint)?.visibility = View.INVISIBLE
                    } else {
                        findViewCached<TextView>(R.id.account_email_hint)?.visibility = View.VISIBLE
                    }
                    // Mirrors the other watchers: refresh only when this flag is the last one
                    // deciding the result.
                    if (passwordValid && codeFilled) {
                        updateNextButton()
                    }
                }
            }
        })

        // 初始化密码输入框、眼睛图标、密码变更与验证码变更监听
        findViewCached<EditText>(R.id.password_email_up)?.transformationMethod =
            PasswordTransformationMethod.getInstance()
        // Swaps between HideReturns (visible) and Password (masked) transformation, then moves the
        // cursor to the end of the text and swaps the eye icon to match.
        findViewCached<ImageView>(R.id.password_hint)?.singleClick {
            if (passwordHidden) {
                findViewCached<EditText>(R.id.password_email_up)?.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                passwordHidden = false
                findViewCached<EditText>(R.id.password_email_up)?.setSelection(
                    findViewCached<EditText>(R.id.password_email_up)?.text.toString().length
                )
                findViewCached<ImageView>(R.id.password_hint)!!.setImageResource(R.drawable.rc)
            } else {
                findViewCached<EditText>(R.id.password_email_up)?.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                passwordHidden = true
                findViewCached<EditText>(R.id.password_email_up)?.setSelection(
                    findViewCached<EditText>(R.id.password_email_up)?.text.toString().length
                )
                findViewCached<ImageView>(R.id.password_hint)!!.setImageResource(R.drawable.rd)
            }
        }
        findViewCached<EditText>(R.id.password_email_up)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // At least six characters, e.g. "abc12" is rejected and "abc123" passes;
                // isNullOrEmpty also smart-casts s for the length check.
                passwordValid = !s.isNullOrEmpty() && s.length >= 6
                if (passwordValid) {
                    findViewCached<TextView>(R.id.password_email_hint)?.visibility = View.INVISIBLE
                } else {
                    findViewCached<TextView>(R.id.password_email_hint)?.visibility = View.VISIBLE
                }
                if (emailValid && codeFilled) {
                    updateNextButton()
                }
            }
        })
        findViewCached<EditText>(R.id.et_code)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any non-empty code counts here; the real check is the getVerifyCode call on the
                // next button.
                codeFilled = !(s.isNullOrEmpty())
                if (emailValid && passwordValid) {
                    updateNextButton()
                }
            }
        })


        // 发送验证码按钮：校验邮箱后请求发送验证码，并启动 60 秒倒计时
        findViewCached<Button>(R.id.send_code)?.singleClick {
            if (!emailValid) {
                ToastUtil.show2("Please enter a valid email")
                return@singleClick
            }
            // The button is greyed and made unclickable before the request so repeated taps cannot
            // send twice. Both failure paths below restore it.
            findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3l)
            findViewCached<Button>(R.id.send_code)?.isClickable = false
            ApiManager.api
                .getRequestCode(findViewCached<EditText>(R.id.account_email_up)?.text.toString() , AuthFlowKeys.signup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A non-zero code shows the server message and re-enables the button without
                    // touching the send count.
                    if (it == null || it.code != 0) {
                        ToastUtil.show2(it.msg.toString())
                        findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3k)
                        findViewCached<Button>(R.id.send_code)?.isClickable = true
                    } else {
                        // Falls back to maxSendCount when nothing is stored. Each successful send
                        // lowers it by one and saves it with the send time, e.g. 5 becomes 4 on
                        // the first send of the day, and 0 after the fifth.
                        var sendCount = SpUtils.getDefault()
                            .getInt(CacheKeys.sendCountKey, maxSendCount)
                        sendCount -= 1

                        SpUtils.getDefault().putLong(
                            CacheKeys.sendTimeKey,
                            System.currentTimeMillis()
                        )
                        SpUtils.getDefault().putInt(CacheKeys.sendCountKey, sendCount)
                        findViewCached<Button>(R.id.send_code)?.text = totalSeconds.toString() + "s"
                        // 启动倒计时
                        countDownTimer?.cancel() // 取消之前的计时器
                        // The previous timer is cancelled first so two timers never both decrement
                        // remainingSeconds.
                        countDownTimer = object : CountDownTimer(
                            (totalSeconds * 1000).toLong(),
                            1000
                        ) {
                            // Counts with the shared remainingSeconds rather than
                            // millisUntilFinished. The first tick comes right at start, so the
                            // label moves from 60s to 59s at once.
                            override fun onTick(millisUntilFinished: Long) {
                                remainingSeconds--
                                findViewCached<Button>(R.id.send_code)?.text = "$remainingSeconds" + "s"
                            }

                            override fun onFinish() {
                                // sendCount is the value captured after this send's decrement. At
                                // 0 or below the button stays disabled for the rest of the day,
                                // and remainingSeconds is left as it is until onDestroyView resets
                                // it.
                                if (sendCount <= 0) {
                                    findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3l)
                                    findViewCached<Button>(R.id.send_code)?.text = "Send Code"
                                    findViewCached<Button>(R.id.send_code)?.isClickable = false
                                } else {
                                    findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3k)
                                    findViewCached<Button>(R.id.send_code)?.text = "Send Code"
                                    remainingSeconds = totalSeconds
                                    findViewCached<Button>(R.id.send_code)?.isClickable = true
                                }
                            }
                        }
                        countDownTimer?.start()

                    }
                }, {
                    // Request failure: restore the enabled look and clickability so the user can
                    // retry.
                    ToastUtil.show2("Network error, please try again")
                    findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3k)
                    findViewCached<Button>(R.id.send_code)?.isClickable = true
                })
        }


        // 重置或读取发送次数. Runs after the send-code listener is set: setOnClickListener makes the
        // button clickable again.
        if (isSameDay) {
            // Missing counts default to maxSendCount. Only an exhausted count disables the button;
            // otherwise it stays clickable.
            val sendCount = sp.getInt(CacheKeys.sendCountKey, maxSendCount)
            if (sendCount <= 0) {
                findViewCached<Button>(R.id.send_code)?.setBackgroundResource(R.drawable.a3l)
                findViewCached<Button>(R.id.send_code)?.isClickable = false
            }
        } else {
            // New day, or no send recorded: the count is refilled to maxSendCount.
            sp.putInt(CacheKeys.sendCountKey, maxSendCount)
        }

        // 下一步按钮：仅当表单可用时先校验验证码，再提交注册并登录
        findViewCached<TextView>(R.id.next)?.singleClick {
            // Taps while formValid is false do nothing, since the button's look is the only other
            // sign of the disabled state.
            if (!formValid) {
                return@singleClick
            }
            // Two steps: the email and code are checked under the signup flow, and only a zero
            // code leads to register. Any other result only shows a toast.
            ApiManager.api
                .getVerifyCode(findViewCached<EditText>(R.id.account_email_up)?.text.toString() ,findViewCached<EditText>(R.id.et_code)!!.text.toString(),   AuthFlowKeys.signup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            if (it == null || it.code != 0) {
                                ToastUtil.show2(it.msg.toString())
                            } else {
                                register()
                            }
                }, {
                    ToastUtil.show2("Network error, please try again")
                })

        }
    }

    /**
     * Emptied so a recreated view hierarchy is looked up afresh instead of reusing views from the
     * old one.
     */
    override fun clearFindViewByIdCache() {
        viewCache.clear()
        }

    override fun onDestroyView() {
        // Cancelling stops onTick and onFinish from running after the views are gone. The reset
        // makes the next countdown start from totalSeconds again.
        countDownTimer?.cancel()
        countDownTimer = null
        remainingSeconds = totalSeconds
        super.onDestroyView()
        this.clearFindViewByIdCache()
    }

    /**
     * Returns a cached view, or else looks it up under this.view. The result is null before the
     * view exists or when the id is absent. Nulls are not cached, so a later call tries again.
     */
    private inline fun <reified T : View> findViewCached(id: Int): T? {
        val cachedView = viewCache[id]
        if (cachedView != null) {
            return cachedView as T
        }
        val view = this.view?.findViewById<T>(id)
        view?.let { viewCache[id] = it }
        return view
    }
}
