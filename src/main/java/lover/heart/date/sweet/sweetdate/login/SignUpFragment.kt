/*
 * Runs the sign-up screen, which takes a phone number and a password typed twice. The "next" tap
 * checks the fields and then calls ApiManager.login with the number and password. A successful
 * reply saves the number under the account cache key and shows LoginPromptDialog. The phone field
 * only accepts digits, always keeps a leading "+", is pre-filled from the device country, and
 * offers dialling codes as suggestions. A bus event tagged NAVIGATE_TO_LOGIN_INFO moves on to the
 * next destination.
 */
package lover.heart.date.sweet.sweetdate.login

import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import androidx.navigation.Navigation

import app.constants.CacheKeys.CacheKeyHolder

import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.KeyboardUtil
import com.example.config.PhoneNumberChecker
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseLayoutFragment
import com.example.config.model.LoginModel
import com.example.config.singleClick
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

import app.network.ApiManager
import app.network.CallbackSingleObserver
import app.webui.LoginPromptDialog

import lover.heart.date.sweet.sweetdate.R

import java.util.Locale
import java.util.TreeSet

class SignUpFragment : BaseLayoutFragment() {

    override fun initViews() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // all three fields filled, both passwords at least 6 characters, passwords equal, then the
        // phone format for the configured country code. Only input that passes every check reaches
        // the network call.
        view?.findViewById<TextView>(R.id.next)?.singleClick {
            val uName = view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.text.toString().trim()
            val uPassword = view?.findViewById<EditText>(R.id.et_password)?.text.toString().trim()
            val uConfirmPwd = view?.findViewById<EditText>(R.id.et_confirm_password)?.text.toString().trim()
            if (uName.isNotEmpty() && uPassword.isNotEmpty() && uConfirmPwd.isNotEmpty()) {
                // Both lengths are checked, though after the equality check below only one would
                // matter; "12345" against "12345" fails here, not there.
                if (uPassword.length < 6 || uConfirmPwd.length < 6) {
                    ToastUtil.show2("Password needs at least six digits")
                    return@singleClick
                }

                if (uPassword != uConfirmPwd) {
                    ToastUtil.show2("The two passwords entered are inconsistent")
                    return@singleClick
                }


                // uName includes the leading "+" that the text watcher below always forces into
                // the field.
                if (!PhoneNumberChecker.isValid(uName, CommonConfig.getInstance().countryCode)) {
                    ToastUtil
                        .show2("The phone number format is incorrect, please check and enter")
                    return@singleClick
                }

                // The account number cached by an earlier success is passed along, or "" if none
                // was stored.
                ApiManager.login(
                    uName,
                    uPassword,
                    SpUtils.getInstances().getString(CacheKeyHolder.getAccountKey(), "").toString(),
                    false, CallbackSingleObserver<LoginModel>().apply {
                        // A code of 0 means success; any other code shows the server's desc text
                        // instead.
                        setOnSuccess { loginModel ->
                            if (loginModel.code == 0) {
                                // 保存用户本次输入的手机号
                                SpUtils.getInstances().putString(CacheKeyHolder.getAccountKey(), uName)
                                Navigation.findNavController(it)

                                // The dialog is shown on whichever AppCompat activity AppManager
                                // reports as current, and is skipped if there is none.
                                AppManager.getCurrentAppCompatActivity()?.let { currentActivity ->
                                    LoginPromptDialog.newInstance().showDialog(currentActivity.supportFragmentManager)

                                }
                            } else {
                                ToastUtil.show2(loginModel.desc.toString())
                            }
                        }
                    }
                )
            } else {
                ToastUtil.show2("Please fill in the phone and password")
            }
        }
        // 当前国家代码(大写)
        val currentPhoneLocale =
            CommonConfig.getInstance().countryCode.uppercase(locale = Locale.getDefault())
        // 设置数字键盘
        view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.keyListener =
            DigitsKeyListener.getInstance("1234567890")
        // 设置数据源
        val arrayAs = ArrayAdapter<String>(
            AppManager.getAppContext(),
            com.match.live.matchx.R.layout.ke,
            ArrayList(TreeSet(CommonConfig.getInstance().phoneCodes))
        )
        view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setAdapter(arrayAs)
        view?.findViewById<AutoCompleteTextView>(R.id.et_account)
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Calling setText here runs this watcher again, but the second pass finds a "+"
                // and stops. Example: clearing the field gives "+" with the cursor at 1, and
                // typing "86" into an empty field gives "+86".
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        // The tip shows while the text has 4 or fewer characters, such as "+86",
                        // and hides from 5, such as "+8613".
                        if (it.length > 4) view?.findViewById<TextView>(R.id.phone_number_tips)?.visibility =
                            View.GONE
                        else view?.findViewById<TextView>(R.id.phone_number_tips)?.visibility =
                            View.VISIBLE
                    }
                    if (editable.toString().isBlank()) {
                        view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+")
                        view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
                    } else {
                        if (!editable?.contains("+")!!) {
                            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+$editable")
                            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
                        }
                    }
                }
            })
        // The watcher is already attached, so this pre-fill also goes through the "+" rule. The
        // map is keyed by the uppercased country code, and the cursor moves to the end of the
        // pre-filled text.
        if (CommonConfig.getInstance().countryMap.containsKey(currentPhoneLocale)) {
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText(
                CommonConfig.getInstance().countryMap[currentPhoneLocale]
            )
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)
                ?.setSelection(view?.findViewById<AutoCompleteTextView>(R.id.et_account)!!.text.length)
        } else {
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+")
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
        }
        // Send, Done, or an Enter key-down hides the keyboard. Both branches return false, so the
        // action is never consumed and default handling still runs.
        view?.findViewById<AutoCompleteTextView>(R.id.et_account)!!
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                return@OnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null &&
                    KeyEvent.KEYCODE_ENTER == event.keyCode &&
                    event.action == KeyEvent.ACTION_DOWN
                ) {
                    KeyboardUtil.hideKeyboard(view?.findViewById<AutoCompleteTextView>(R.id.et_account)!!)
                    false
                } else {
                    false
                }
            })
    }


    /**
     * Runs on the main thread for the NAVIGATE_TO_LOGIN_INFO tag and ignores msg. The "next"
     * button is only the anchor used to find the NavController, and nothing happens once the view
     * is gone.
     */
    @Subscribe(tags = [Tag("NAVIGATE_TO_LOGIN_INFO")], thread = EventThread.MAIN_THREAD)
    fun navigationToLogininfo(msg: String) {
        view?.findViewById<TextView>(R.id.next)?.let {
            Navigation.findNavController(it).navigate(com.match.live.matchx.R.id.bs)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called after the base teardown, when the fragment is destroyed.
        ApiManager.clearDisposables()
    }

    override fun getLayoutId(): Int = com.match.live.matchx.R.layout.go
}
