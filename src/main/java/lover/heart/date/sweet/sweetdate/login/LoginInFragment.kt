/*
 * Drives a phone-and-password login screen. initViews wires the sign-up link to navigation and
 * sets up the account field: digits-only keys, sorted suggestions from the configured phone list,
 * a watcher that keeps a leading "+", and a prefill chosen by country code. It also validates both
 * fields on the login tap before ApiManager.login runs. The result arrives in a
 * CallbackSingleObserver: a non-zero code only shows its desc. A zero code with a udid stores the
 * phone under the account key, then either finishes the activity or resets the stored user id and
 * device id.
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
import androidx.navigation.findNavController
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.PhoneNumberChecker
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseLayoutFragment
import com.example.config.KeyboardUtil
import com.example.config.model.LoginModel
import com.example.config.singleClick
import app.constants.CacheKeys
import app.webui.ConfirmDialog
import app.network.ApiManager
import app.network.CallbackSingleObserver
import lover.heart.date.sweet.sweetdate.R
import java.util.ArrayList
import java.util.Locale
import java.util.TreeSet

class LoginInFragment : BaseLayoutFragment() {
  override fun getLayoutId(): Int {
    return com.match.live.matchx.R.layout.fz
  }

  override fun initViews() {
    view?.findViewById<TextView>(R.id.sign_up)?.singleClick {
      val navController = it.findNavController()
      // The keyboard is hidden through the account field before navigating away.
      KeyboardUtil.hideKeyboard(requireView().findViewById<AutoCompleteTextView>(R.id.et_account))
      navController.navigate(com.match.live.matchx.R.id.bl)
    }
    view?.findViewById<TextView>(R.id.login)?.singleClick {
      val phone = view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.text.toString().trim()
      val password = view?.findViewById<EditText>(R.id.et_password)?.text.toString().trim()
      // Checks run in order and stop at the first failure: emptiness, then length, then format.
      // Lengths count the trimmed text including the "+" prefix, so "+12345678" (nine characters,
      // eight digits) passes the nine-character check.
      if (phone.isNotEmpty() && password.isNotEmpty()) {
        if (phone.length < 9) {
          ToastUtil.show2("Phone number needs at least nine digits")
          return@singleClick
        }
        if (password.length < 6) {
          ToastUtil.show2("Password needs at least six digits")
          return@singleClick
        }
        // The format check is given the configured country code, not a code taken from the typed
        // number.
        if (!PhoneNumberChecker.isValid(phone, CommonConfig.instance.countryCode)) {
          ToastUtil.show2("The phone number format is incorrect, please check and enter")
          return@singleClick
        }
        val account = phone
        // The stored token goes out with the request; a missing entry falls back to the default
        // given here.
        val token = SpUtils.default.getString(CacheKeys.CacheKeyHolder.getTokenKey(), "").toString()
        val apiObserver = CallbackSingleObserver<LoginModel>().apply {
          setOnSuccess { loginModel ->
            if (loginModel.code == 0) {
              val udId = loginModel.udid
              udId?.let {
                SpUtils.default.putString(CacheKeys.CacheKeyHolder.getAccountKey(), phone)
                // A udid equal to this device's id finishes the activity; any other id clears the
                // stored user id, becomes the device id the next start reads, and shows
                // ConfirmDialog instead.
                if (it == DeviceId.getDeviceId()) {
                  ToastUtil.show2(loginModel.desc.toString())
                  activity?.finish()
                } else {
                  SpUtils.default.putString(CacheKeys.CacheKeyHolder.getUserIdKey(), "")
                  DeviceId.setDeviceId(it)
                  AppManager.getCurrentAppCompatActivity()?.let { ConfirmDialog().showDialog(it.supportFragmentManager) }
                }
              }
            } else {
              ToastUtil.show2(loginModel.desc.toString())
            }
          }
        }

        ApiManager.login(account, password, token, true, apiObserver)
      } else {
        ToastUtil.show2("Please fill in the phone and password")
      }

    }
    val country =
      CommonConfig.instance.countryCode.uppercase(Locale.getDefault())
    view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.keyListener =
      DigitsKeyListener.getInstance("1234567890")
    // TreeSet drops duplicates and sorts the entries, so ["+44", "+1", "+44"] becomes ["+1",
    // "+44"] before the adapter is built.
    val adapter = ArrayAdapter(AppManager.getAppContext(), com.match.live.matchx.R.layout.ke, ArrayList(TreeSet(CommonConfig.instance.phoneList)))
    view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setAdapter(adapter)
    // Keeps the account text prefixed with "+" and hides the tip once more than four characters are entered
    view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          s?.let {
            // For example, "+1234" (five characters) hides the tip, while "+123" shows it.
            if (it.length > 4) {
              view?.findViewById<TextView>(R.id.phone_number_tips)?.visibility = View.GONE
            } else {
              view?.findViewById<TextView>(R.id.phone_number_tips)?.visibility = View.VISIBLE
            }
          }
          // setText here re-enters afterTextChanged; the new text starts with "+", so the second
          // pass changes nothing and the recursion stops. Clearing the field leaves "+" with the
          // cursor after it.
          if (s.toString().isBlank()) {
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+")
            view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
          } else {
            val start = s?.startsWith("+")!!
            // A missing "+" is prepended, so a pasted "5551234" becomes "+5551234". The cursor
            // goes to index 1, right after the "+", not to the end.
            if (!start) {
              view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+$s")
              view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
            }
          }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

      })
    // The country code is upper-cased before lookup, so only upper-case keys in countryMap can
    // match. A hit prefills the mapped text with the cursor at its end.
    if (CommonConfig.instance.countryMap.containsKey(country)) {
      view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText(
        CommonConfig.instance.countryMap[country]
      )

      view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(
        requireView().findViewById<AutoCompleteTextView>(
          R.id.et_account
        ).text.length
      )
    } else {
      view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setText("+")
      view?.findViewById<AutoCompleteTextView>(R.id.et_account)?.setSelection(1)
    }
    // Send, Done or an Enter key-down only hide the keyboard; returning false leaves the action
    // unconsumed, so default handling still runs.
    requireView().findViewById<AutoCompleteTextView>(R.id.et_account).setOnEditorActionListener { _: TextView, i: Int, keyEvent: KeyEvent? ->
      if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && keyEvent.action == KeyEvent.ACTION_DOWN) {
        KeyboardUtil.hideKeyboard(requireView().findViewById<AutoCompleteTextView>(R.id.et_account))
      }
      false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // ApiManager's disposables are cleared only when the fragment itself is destroyed, not when
    // just its view is torn down.
    ApiManager.clearDisposables()
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
