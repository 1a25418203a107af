/*
 * Runs a full-screen dialog where the user enters a phone number and a verification code to claim
 * the coin reward described by the CommandModel passed in its arguments. newInstance serializes
 * the model into the arguments, readArguments restores it, and initViews wires up every view. The
 * get-code button requests a code and, on success, starts a 60-second lockout through
 * startCountDown. The receive button submits phone and code; on a response code of 0 or -1 it
 * opens CollectResultDialog and closes itself. The countdown timer is the only state shared
 * between startCountDown and onDestroy, which cancels it.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.KeyboardUtil
import com.example.config.PhoneNumberChecker
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.model.CommandModel
import com.example.config.model.CommonResponse
import com.example.config.singleClick
import app.network.ApiManager
import app.network.CallbackSingleObserver
import java.util.ArrayList
import java.util.Locale
import java.util.TreeSet

class CollectCoinsDialog : BaseDialogFragment() {
    /**
     * Can be written only from inside the class, where readArguments sets it from the serialized
     * argument. It supplies the coin amount, title and description.
     */
    var model: CommandModel? = null
        private set
    /**
     * Held so onDestroy can stop a running countdown; startCountDown replaces it each time it
     * runs.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Width and height both come from the application context's screen size, so the dialog covers
     * the whole screen.
     */
    override fun getWidth(): Int {
        return DensityUtils.getScreenWidth(AppManager.appContext)
    }

    override fun getHeight(): Int {
        return DensityUtils.getScreenHeight(AppManager.appContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.collection_coins_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // The safe cast leaves model null when the bundle is missing or holds another type.
        model = bundle?.getSerializable(ARG_PARAMS) as? CommandModel
    }

    override fun clearViews() {
    }

    /**
     * Within this class, the dialog is closed only by the close icon or after a claim response of
     * 0 or -1.
     */
    override val isDismissable: Boolean
        get() = false

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_close)?.singleClick {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_get_code)?.singleClick {
            // The length includes the "+" that the text watcher inserts, so "+12345" passes this
            // check with only five digits.
            val phone = findViewById<AutoCompleteTextView>(R.id.et_phone)?.text.toString().trim()
            if (phone.length < 6) {
                ToastUtil.show2("Password needs at least six digits")
                return@singleClick
            }
            // Only a response code of 0 starts the countdown, so after a failed request the button
            // stays usable.
            if (PhoneNumberChecker.isValid(phone, CommonConfig.getInstance().getCountryCode())) {
                ApiManager.requestCode(phone, CallbackSingleObserver<CommonResponse>(disposables).apply {
                    setOnSuccess {
                        if (it.code == 0) {
                            ToastUtil.show2("The verification code is sent successfully, please pay attention to check it")
                            startCountDown()
                        } else {
                            ToastUtil.show2(it.msg.toString())
                        }
                    }
                })
            } else {
                ToastUtil.show2("The phone number format is incorrect, please check and enter")
            }
        }

        findViewById<TextView>(R.id.tv_receive)?.singleClick {
            // These are the same checks as for the get-code button, plus a check that the code is
            // not blank.
            val phone = findViewById<AutoCompleteTextView>(R.id.et_phone)?.text.toString().trim()
            val code = findViewById<AutoCompleteTextView>(R.id.et_code)?.text.toString().trim()
            if (phone.length < 6) {
                ToastUtil.show2("Password needs at least six digits")
                return@singleClick
            }
            if (code.isBlank()) {
                ToastUtil.show2("Verification code must be filled")
                return@singleClick
            }
            if (PhoneNumberChecker.isValid(phone, CommonConfig.getInstance().getCountryCode())) {
                ApiManager.fetchFreeCoins(
                    phone,
                    code, CallbackSingleObserver<CommonResponse>(disposables).apply {
                        setOnSuccess { response ->
                            val currentActivity = AppManager.currentAppCompatActivity
                            // If there is no current activity, the response is dropped without any
                            // message.
                            currentActivity?.let {
                                // Both 0 and -1 open the result dialog, with 0 shown as success
                                // and -1 as failure. Any other code only shows the server message
                                // and leaves this dialog open.
                                if (response.code == -1 || response.code == 0) {
                                    // The coin amount shown comes from the passed-in model, not
                                    // from the response.
                                    CollectResultDialog.newInstance(
                                        response.code == 0,
                                        model?.data?.coins!!
                                    )
                                        .showDialog(currentActivity.supportFragmentManager)
                                    // The result dialog is shown on the activity's fragment
                                    // manager, so it stays up after this dialog is dismissed.
                                    dismiss()
                                } else {
                                    ToastUtil.show2(response.msg.toString())
                                }
                            }
                        }
                    })
            } else {
                ToastUtil.show2("The phone number format is incorrect, please check and enter")
            }
        }


        // The code is uppercased before it is used as a key into getCountryPhoneCodeMap below.
        val countryCode =
            CommonConfig.getInstance().getCountryCode().uppercase(Locale.getDefault())
        // Typed input is restricted to digits. The "+" is added through setText, which this key
        // listener does not filter.
        findViewById<AutoCompleteTextView>(R.id.et_phone)?.keyListener =
            DigitsKeyListener.getInstance("1234567890")
        val countrys = CommonConfig.getInstance().getCountryPhoneCodes()
        // The TreeSet drops duplicate codes and sorts them before they become autocomplete
        // suggestions.
        val countryAdapter = ArrayAdapter(
            AppManager.appContext,
            R.layout.item_whatsapp_country_code,
            ArrayList(TreeSet(countrys))
        )
        findViewById<AutoCompleteTextView>(R.id.et_phone)?.setAdapter(countryAdapter)
        // Keeps the phone number prefixed with "+"
        findViewById<AutoCompleteTextView>(R.id.et_phone)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // setText fires this watcher again. The recursion ends because the new text is
            // non-blank and contains "+". For example, deleting the "+" from "+86123" turns the
            // text into "+86123" again, with the cursor after the "+". Clearing the field leaves
            // just "+".
            override fun afterTextChanged(phone: Editable?) {
                if (phone.toString().isBlank()) {
                    findViewById<AutoCompleteTextView>(R.id.et_phone)?.setText("+")
                    findViewById<AutoCompleteTextView>(R.id.et_phone)?.setSelection(1)

                } else {
                    val phoneString = phone.toString()
                    // The check uses contains, not startsWith, so a "+" anywhere in the text stops
                    // the prefix from being added.
                    if (!phone!!.contains("+")) {
                        findViewById<AutoCompleteTextView>(R.id.et_phone)?.setText("+$phoneString")
                        findViewById<AutoCompleteTextView>(R.id.et_phone)?.setSelection(1)

                    }
                }
            }
        })
        // The watcher is already attached, so this prefill also passes through it. A known country
        // gets its dial code with the cursor at the end; otherwise the field starts as "+".
        if (CommonConfig.getInstance().getCountryPhoneCodeMap().containsKey(countryCode)) {
            findViewById<AutoCompleteTextView>(R.id.et_phone)?.setText(
                CommonConfig.getInstance().getCountryPhoneCodeMap().get(countryCode)
            )
            findViewById<AutoCompleteTextView>(R.id.et_phone)?.setSelection(findViewById<AutoCompleteTextView>(R.id.et_phone)?.text?.length!!)
        } else {
            findViewById<AutoCompleteTextView>(R.id.et_phone)?.setText("+")
            findViewById<AutoCompleteTextView>(R.id.et_phone)?.setSelection(1)

        }

        // Done, Send or an Enter key-down hides the keyboard. Returning false lets the default
        // editor action handling still run.
        findViewById<AutoCompleteTextView>(R.id.et_phone)!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || (null != event && KeyEvent.KEYCODE_ENTER == event!!.keyCode && KeyEvent.ACTION_DOWN == event!!.action)
            ) {
                findViewById<View>(R.id.et_phone)?.let { KeyboardUtil.hideKeyboard(it) }
            }
            false
        }
        // The receive button is only enabled once a code has been entered
        findViewById<AutoCompleteTextView>(R.id.et_code)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The check runs on every edit, so clearing the code disables the receive button
                // and greys it out again.
                if (s?.length!! > 0) {
                    findViewById<TextView>(R.id.tv_receive)?.isEnabled = true
                    findViewById<TextView>(R.id.tv_receive)?.setBackgroundResource(R.drawable.area_confirm_background)
                    findViewById<TextView>(R.id.tv_receive)?.setTextColor(
                        Color.parseColor("#FFFFFFFF")
                    )
                } else {
                    findViewById<TextView>(R.id.tv_receive)?.setBackgroundResource(R.drawable.black_grey_30)
                    findViewById<TextView>(R.id.tv_receive)?.setTextColor(
                        Color.parseColor("#999999")
                    )
                    findViewById<TextView>(R.id.tv_receive)?.isEnabled = false
                }
            }
        })
        // The coin amount gets a "+" prefix, and the header texts are filled from the model.
        findViewById<TextView>(R.id.tv_coins)?.text = "+${model?.data?.coins}"
        findViewById<TextView>(R.id.tv_title)?.text = model?.data?.title.toString()
        findViewById<TextView>(R.id.tv_content)?.text = model?.data?.desc.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from writing to views after the dialog is destroyed.
        countDownTimer?.cancel()
    }

    fun startCountDown() {
        // The label is saved before it is replaced with seconds, so onFinish can put it back.
        val originalLabel = findViewById<TextView>(R.id.tv_get_code)?.text
        findViewById<TextView>(R.id.tv_get_code)?.isEnabled = false
        findViewById<TextView>(R.id.tv_get_code)?.setBackgroundResource(R.drawable.item_collection_unselect_bg)
        findViewById<TextView>(R.id.tv_get_code)?.setTextColor(resources.getColor(R.color.collection_get_code_unselect_color))
        // The timer ticks every 1000 ms over 60000 ms. Integer division truncates, so 45500 ms
        // remaining shows "45s".
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_get_code)?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // Re-enables the button and restores the label it had before the countdown.
                findViewById<TextView>(R.id.tv_get_code)?.text = originalLabel
                findViewById<TextView>(R.id.tv_get_code)?.isEnabled = true
                findViewById<TextView>(R.id.tv_get_code)?.setBackgroundResource(R.drawable.item_collection_select_bg)
                findViewById<TextView>(R.id.tv_get_code)?.setTextColor(resources.getColor(R.color.collection_get_code_select_color))
            }

        }
        countDownTimer?.start()
    }

    companion object {
        private const val ARG_PARAMS = "ARG_PARAMS"

        /**
         * The model travels in the fragment arguments, so readArguments can restore it when the
         * dialog is recreated.
         */
        fun newInstance(model: CommandModel): CollectCoinsDialog =
            CollectCoinsDialog().apply { arguments = Bundle().apply { putSerializable(ARG_PARAMS, model) } }

    }

}
