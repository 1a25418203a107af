/*
 * Dialog showing a single coupon message in tv_content. When showLimit is true, the message is a
 * resource label followed by the coupon's limit and a dollar sign. Otherwise it is a fixed
 * sentence followed by the payment types the coupon accepts. newInstance stores the flag and the
 * CouponModel, and readArguments restores both. The width is the screen width less 50 dp, and the
 * close and OK buttons only dismiss.
 */
package app.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.singleClick
import com.example.config.model.CouponModel

class UnusedCouponDialog : BaseDialogFragment() {
    private var showLimit:Boolean = false
    private var coupon: CouponModel? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_coupon_unused_layout
    }

    override fun getWidth() =
        DensityUtils.getScreenWidth(AppManager.instance.getAppContext()) - DensityUtils.dp2px(
            50f
        )

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun readArguments(bundle: Bundle?) {
        showLimit = bundle?.getBoolean(ARG_PARAM_KEY) ?: false
        // as? leaves coupon null when the entry is missing or of another type; the limit text then
        // reads "null$".
        coupon = bundle?.getSerializable(ARG_PARAM_ITEM) as? CouponModel
    }

    override fun initViews() {
        findChildView<ImageView>(R.id.close)?.singleClick{
            dismiss()
        }
        findChildView<Button>(R.id.ok)?.singleClick {
            dismiss()
        }

        if (showLimit) {
            findChildView<AppCompatTextView>(R.id.tv_content)?.apply {
                text = StringBuilder().append(resources.getString(R.string.dialog_coupon_unused_layout_tv4)).append("\t: ")
                    .append(coupon?.limit).append('$').toString()
            }
        } else {
            val sb =
                StringBuffer("Pay method not available : To use this coupon the payment method needs to be selected as\t:")
            // Each type is appended as tab, name, tab and "|", with "payerMax" shown as "wallet";
            // for example, ["card","payerMax"] gives "\tcard\t|\twallet\t|".
            coupon?.payTypeList?.forEach {
                if (it == "payerMax") {
                    sb.append("\twallet\t$sign")
                } else {
                    sb.append("\t$it\t$sign")
                }
            }
            findChildView<AppCompatTextView>(R.id.tv_content)?.apply {
                // Drops the final separator, so the example ends "\twallet\t"; with no payment
                // types, it cuts the closing colon of the fixed text instead.
                text = sb.substring(0, sb.length - sign.length)
            }
        }
    }
    companion object {
        private const val ARG_PARAM_KEY = "PARAMS_ARG"
        private const val ARG_PARAM_ITEM = "PARAMS_ITEM"
        /**
         * Separator between payment types; its length sets how much the message loses at its end.
         */
        private const val sign = "|"
        fun newInstance(showLimit: Boolean, model: CouponModel): UnusedCouponDialog {
            val fragment = UnusedCouponDialog()
            val bundle = Bundle().apply {
                putBoolean(ARG_PARAM_KEY, showLimit)
                putSerializable(ARG_PARAM_ITEM, model)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
