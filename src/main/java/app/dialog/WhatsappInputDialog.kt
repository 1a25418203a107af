/*
 * A dialog fragment that collects an international phone number and submits it through
 * ApiManager.bindPhone. initViews shapes the input field in this order: a digits-only key
 * listener, an autocomplete adapter of sorted, de-duplicated country codes, a text watcher that
 * keeps a leading "+", and initial text taken from the passed phone or the current country's
 * prefix. Submitting accepts only text longer than nine characters that PhoneNumberChecker
 * validates for the current country code. Shorter text reveals the inline phone_error view, while
 * invalid text shows a toast. onDismiss hides the keyboard attached to the field.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.network.ApiManager
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.KeyboardUtil
import com.example.config.PhoneNumberChecker
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.singleClick
import java.util.Locale
import java.util.TreeSet

class WhatsappInputDialog : BaseDialogFragment() {
    private var phone: String? = null
    private var message: String? = null

    companion object {
        fun newInstance(message: String?, phone: String?): WhatsappInputDialog {
            return WhatsappInputDialog().apply {
                arguments = Bundle().apply {
                    putString("PARAM_MESSAGE", message)
                    putString("PARAM_PHONE", phone)
                }
            }
        }
    }


    override fun getDimAmount(): Float {
        // Background dim while shown; 0 means no dim and 1 means fully opaque.
        return 0.8f
    }

    override fun readArguments(args: Bundle?) {
        args?.let {
            message = args.getString("PARAM_MESSAGE")
            phone = args.getString("PARAM_PHONE")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.whatsapp_input_pop_layout
    }

    override fun initViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_cancel)?.singleClick {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_submit)?.singleClick {
            val phoneSplice =
                requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                    ?.text
                    .toString().trim()

            // The count includes the leading "+", so "+123456789" (10 characters) is validated,
            // while "+12345678" (9 characters) only shows phone_error.
            if (phoneSplice.length > 9) {
                val verifyPhone = PhoneNumberChecker.isValid(phoneSplice, CommonConfig.getInstance().getCountryCode())
                if (!verifyPhone) {
                    ToastUtil.show2("The phone number format is incorrect, please check and enter")
                    return@singleClick
                }
                // phone_error is hidden only on the success path, so after a too-short attempt it
                // stays visible while format toasts appear.
                requireView().findViewById<TextView>(R.id.phone_error)?.visibility = View.GONE
                ApiManager.bindPhone(phoneSplice)
                dismiss()
            } else {
                requireView().findViewById<TextView>(R.id.phone_error)?.visibility = View.VISIBLE
            }
        }
        if (!message.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tv_content)?.text = message
        }
        val currentCountryCode = CommonConfig.getInstance().getCountryCode().uppercase(Locale.getDefault())
        // Typing is limited to digits, so "+" cannot be entered by key and is only inserted by
        // setText in the watcher and the initial fill.
        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)?.keyListener =
            DigitsKeyListener.getInstance("1234567890")
        val countryCodeList =
            ArrayList(TreeSet<String>(CommonConfig.getInstance().getCountryCodeList()))
        //实例化一个ArrayAdapter
        val adapter = ArrayAdapter(
            AppManager.getAppContext(),
            R.layout.item_whatsapp_country_code,
            countryCodeList
        )
        //给et_whatsapp_account设置适配器
        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)?.setAdapter(
            adapter
        )
        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // An emptied field is reset to "+" with the cursor after it. The resulting
                    // re-entry of the watcher sees "+", which is not blank, so it stops there.
                    if (s.toString().isBlank()) {
                        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                            ?.setText("+")
                        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                            ?.setSelection(1)
                    } else {
                        // Text lacking "+" gets one prepended, for example deleting the "+" from
                        // "+55" gives "55", which becomes "+55" with the cursor at index 1. The
                        // nested call then finds "+" and returns.
                        if (!s?.contains("+")!!) {
                            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                                ?.setText("+" + s)
                            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                                ?.setSelection(1)
                        }
                    }
                }

            })
        // Prefix map keys are compared against the country code upper-cased with the default
        // locale.
        if (CommonConfig.getInstance().getCountryPhonePrefixMap().containsKey(currentCountryCode)) {
            if (phone.isNullOrEmpty()) {
                requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                    ?.setText(CommonConfig.getInstance().getCountryPhonePrefixMap()[currentCountryCode])
            } else {
                requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                    ?.setText(phone)
            }
            // The cursor goes to the end after the fill. If the passed phone lacked "+", the
            // watcher has already prepended one and set the cursor to 1, and this line overrides
            // that position.
            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                ?.setSelection(requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)?.text?.length!!)
        } else {
            // With no prefix known for the country, the field starts as just "+" and any passed
            // phone is ignored.
            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)?.setText("+")
            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                ?.setSelection(1)
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN
                ) {
                    KeyboardUtil.hideKeyboard(
                        this.requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
                    )
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after the keyboard is hidden.
                false
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The keyboard is hidden after the base dismissal, using the field from the fragment's
        // view.
        KeyboardUtil.hideKeyboard(
            requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account)
        )
    }
}
