/*
 * Asks the user to confirm spending a number of coins on a lucky gift. A checkbox's state is
 * passed to the listener on either answer. The coin amount travels through the fragment arguments:
 * onCreate reads it and initViews puts it in the title, so onCreate must run before initViews.
 * Child views are looked up through a per-id cache that is emptied when the view is destroyed.
 */
package app.gift

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.R
import com.example.config.singleClick
import app.dialog.BaseDialogFragment
import me.jessyan.autosize.utils.AutoSizeUtils

@SuppressLint("SetTextI18n")
class LuckyGiftPayDialog(val listener: PayListener? = null) : BaseDialogFragment() {

    /**
     * Filled from the arguments in onCreate, and stays 0 when the arguments or the key are absent.
     */
    private var coins = 0

    companion object {
        fun newInstance(coins: Int, listener: PayListener?): LuckyGiftPayDialog {
            return LuckyGiftPayDialog(listener).apply {
                arguments = Bundle().apply {
                    putInt("PARAMS_COINS", coins)
                }
            }
        }
    }

    override fun getWidth(): Int = AutoSizeUtils.dp2px(AppManager.getContext(), 315f)

    override fun getHeight(): Int = AutoSizeUtils.dp2px(AppManager.getContext(), 212f)

    override fun getLayoutId(): Int = R.layout.dialog_lucky_gift_confirm_pay

    override fun getDimAmount(): Float = 0.78f

    override fun readArguments(data: Bundle?) {

    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)

        findChildView<TextView>(R.id.title_tv)?.apply {
            text = this@LuckyGiftPayDialog.context?.getString(R.string.lucky_gift_pay_title, coins.toString())
        }
        findChildView<TextView>(R.id.no_btn)?.apply {
            singleClick {
                // The checkbox is read at click time, so the flag reflects its last state; the
                // listener is called before the dialog is dismissed.
                listener?.onCancel(findChildView<CheckBox>(R.id.btn_is_skip)?.isChecked ?: false)
                dismiss()
            }
        }
        findChildView<TextView>(R.id.yes_btn)?.apply {
            singleClick {
                // Same flag as on cancel, so the listener learns the checkbox state whichever
                // button was pressed.
                listener?.onConfirm(findChildView<CheckBox>(R.id.btn_is_skip)?.isChecked ?: false)
                dismiss()
            }
        }
        // A tap anywhere in the row toggles the checkbox by simulating a click on it.
        findChildView<LinearLayout>(R.id.skip_layout)?.apply {
            setOnClickListener {
                findChildView<CheckBox>(R.id.btn_is_skip)?.performClick()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coins = arguments?.getInt("PARAMS_COINS") ?: 0
    }

    interface PayListener {
        fun onConfirm(hide: Boolean)
        fun onCancel(hide: Boolean)
    }

    /**
     * Maps a view id to the view found in the current hierarchy.
     */
    val cachedViews = mutableMapOf<Int, View>()

    /**
     * 根据ID查找视图（使用缓存提高性能）
     */
    override fun <T : View> findChildView(viewId: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return cachedViews.getOrPut(viewId) {
            // When the view or id is absent, the return leaves findChildView with null before
            // getOrPut stores anything, so a later call searches again.
            view?.findViewById(viewId) ?: return null
        } as? T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops views of a destroyed hierarchy from being returned after
        // the view is recreated.
        clearViews()
    }

    /**
     * 清理视图缓存
     */
    override fun clearViews() {
        cachedViews.clear()
    }
}
