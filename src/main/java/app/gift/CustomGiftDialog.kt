/*
 * Shows a fixed-size dialog where the user types a custom gift count, sees its coin cost, and
 * passes the choice back to a host. newInstance stores the per-gift coin price in the arguments,
 * and onCreate reads it back into coinsPer. initViews wires the views: a text watcher updates the
 * cost preview on every edit, the OK button checks the count and hands it to the listener, and the
 * two recharge views forward to onRecharge. Each button that closes the dialog calls the
 * overridden dismiss, so the soft keyboard is hidden first.
 */
package app.gift

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.KeyboardUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.singleClick
import me.jessyan.autosize.utils.AutoSizeUtils

class CustomGiftDialog : BaseDialogFragment() {

    /**
     * Host callbacks. onCoinsSelected only receives a count from 1 to 100. onRecharge is called
     * just before the dialog closes from either recharge view.
     */
    interface CustomCoinsListener {
        fun onCoinsSelected(coins: Int)
        fun onRecharge()
    }

    companion object {
        /**
         * coinsPer is the coin price of one gift, and the preview multiplies it by the typed
         * count. For example, 20 per gift and a count of 3 shows 60.
         */
        fun newInstance(coinsPer: Int): CustomGiftDialog {
            val dialog = CustomGiftDialog()
            val bundle = Bundle()
            bundle.putInt("PARAMS_COINS_PER", coinsPer)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var coinsPer: Int = 0
    private var listener: CustomCoinsListener? = null

    /**
     * Accepts null, which clears the listener; with no listener the OK and recharge buttons only
     * close the dialog.
     */
    fun setListener(listener: CustomCoinsListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 when the key is absent, so a dialog built without newInstance previews
        // every count as 0 coins.
        arguments?.let {
            coinsPer = it.getInt("PARAMS_COINS_PER")
        }
    }

    /**
     * Both sizes are dp values converted through the app context, giving a 315×240 dp dialog.
     */
    override fun getHeight(): Int = AutoSizeUtils.dp2px(AppManager.instance.getAppContext(), 240f)

    override fun getWidth(): Int = AutoSizeUtils.dp2px(AppManager.instance.getAppContext(), 315f)

    override fun getDimAmount(): Float = 0.78f

    override fun getLayoutId(): Int = R.layout.dialog_lucky_gift_custom

    /**
     * Left empty; coinsPer is read in onCreate instead.
     */
    override fun readArguments(arguments: Bundle?) {}

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        // The balance is read once when the views are set up and is not refreshed while the dialog
        // stays open.
        view?.findViewById<TextView>(R.id.my_coins_tv)?.text = CommonConfig.instance.getCoins().toString()

        view?.findViewById<EditText>(R.id.custom_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = view?.findViewById<EditText>(R.id.custom_edit)?.text?.toString()
                // Empty text hides the cost preview.
                if (text.isNullOrEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.coins_num_layout)?.visibility = View.GONE
                } else {
                    try {
                        // toInt throws for non-digit text or for a value outside the Int range,
                        // such as "99999999999". The catch only logs, so the preview keeps
                        // whatever visibility it had after the previous edit.
                        val num = view?.findViewById<EditText>(R.id.custom_edit)?.text?.toString()?.toInt()
                        // Zero or negative counts, such as "0" or "-3", hide the preview instead
                        // of showing a cost.
                        if (num != null && num > 0) {
                            view?.findViewById<LinearLayout>(R.id.coins_num_layout)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.coins_num_tv)?.text = (coinsPer * num).toString()
                        } else {
                            view?.findViewById<LinearLayout>(R.id.coins_num_layout)?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })

        view?.findViewById<LinearLayout>(R.id.ok_btn)?.singleClick {
            // Checks run in this order: empty input, then parsing, then count ≥ 1, then count ≤
            // 100. Each failure shows the same hint toast and leaves the dialog open.
            val input = view?.findViewById<EditText>(R.id.custom_edit)?.text?.toString()
            if (input.isNullOrEmpty()) {
                context?.getString(R.string.lucky_gift_play_custom_hint)?.let { hint ->
                    ToastUtil.show2(hint)
                }
            } else {
                try {
                    val count = input.toInt()
                    if (count > 0) {
                        // 自定义数量不能超过 100
                        if (count > 100) {
                            // For example, 100 is passed on to the listener, while 101 shows the
                            // hint and returns from the click handler without notifying anyone.
                            context?.getString(R.string.lucky_gift_play_custom_hint)?.let { hint ->
                                ToastUtil.show2(hint)
                            }
                            return@singleClick
                        }
                        // The listener is called before dismiss, so the host receives the count
                        // while the dialog is still attached.
                        listener?.onCoinsSelected(count)
                        dismiss()
                    } else {
                        context?.getString(R.string.lucky_gift_play_custom_hint)?.let { hint ->
                            ToastUtil.show2(hint)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unparseable input such as "12a", or a number outside the Int range, ends up
                    // here and gets the same hint as an empty field.
                    context?.getString(R.string.lucky_gift_play_custom_hint)?.let { hint ->
                        ToastUtil.show2(hint)
                    }
                }
            }
        }

        view?.findViewById<TextView>(R.id.recharge_tv)?.singleClick {
            // recharge_tv and coins_layout both take this path: the host is asked to recharge and
            // the dialog closes.
            listener?.onRecharge()
            dismiss()
        }

        view?.findViewById<LinearLayout>(R.id.coins_layout)?.singleClick {
            listener?.onRecharge()
            dismiss()
        }

        view?.findViewById<ImageView>(R.id.close_iv)?.singleClick {
            dismiss()
        }

        // Focus moves to the count field before the keyboard is requested.
        view?.findViewById<EditText>(R.id.custom_edit)?.requestFocus()

        KeyboardUtil.showKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismiss() {
        // The keyboard is hidden through the edit field while the view still exists, before
        // super.dismiss tears the dialog down. If the view is already gone, only the dismiss runs.
        view?.findViewById<EditText>(R.id.custom_edit)?.let { view ->
            KeyboardUtil.hideKeyboard(view)
        }
        super.dismiss()
    }
}
