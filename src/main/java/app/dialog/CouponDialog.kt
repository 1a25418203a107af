/*
 * Fixed 340 by 480 dp dialog, dimmed at 0.8, that announces a coupon passed in through
 * newInstance. readArguments restores the CouponModel. initViews then loads the background bitmap
 * with Glide, fills in the title and value text according to the coupon type, and wires the
 * buttons. Close only dismisses, while receive opens CouponActivity and then dismisses. Tapping
 * outside the dialog does not close it.
 */
package app.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.coin.ui.add.CouponActivity
import com.example.config.AppManager
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.singleClick
import com.example.config.config.IEnum.CouponType
import com.example.config.model.CouponModel
import me.jessyan.autosize.utils.AutoSizeUtils

class CouponDialog : BaseDialogFragment() {
    private var coupon: CouponModel? = null
    override fun getLayoutId(): Int {
        return R.layout.coupon_dialog_layout
    }

    override fun getWidth(): Int {
        return AutoSizeUtils.dp2px(AppManager.instance.appContext, 340f)
    }

    override fun getHeight(): Int {
        return AutoSizeUtils.dp2px(AppManager.instance.appContext, 480f)
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // A nullable cast, so a missing entry leaves coupon null and initViews skips every
            // text field.
            coupon = it.getSerializable(ARG_PARAM_KEY) as CouponModel?
        }
    }

    override fun initViews() {
        // Outside taps no longer cancel, so the buttons or the back key are the ways out.
        dialog?.setCanceledOnTouchOutside(false)
        findChildView<ImageView>(R.id.close_iv)?.singleClick{
            dismiss()
        }
        context?.let {
            // The target looks up content_iv when the bitmap arrives, not when the load starts.
            GlideUtil.getRequestManager(it).asBitmap().load(R.drawable.coupon_dialog_bg).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findChildView<ImageView>(R.id.content_iv)?.apply {
                        setImageBitmap(resource)
                    }
                }
            })
        }

        findChildView<TextView>(R.id.tv_coupon_dialog_receive)?.singleClick{
            // Opens CouponActivity only while a host activity is attached; the dialog is dismissed
            // in either case.
            activity?.let {
                val intent = Intent(it, CouponActivity::class.java)
                it.startActivity(intent)
            }
            dismiss()
        }

        coupon?.let {
            // The not-null assertion means the layout must contain this text view, or this line
            // throws.
            findChildView<TextView>(R.id.tv_coupon_dialog_desc)!!.text = it.title.toString()
        }

        // A type that is neither DISCOUNT nor REDUCE leaves the value view and the reduce label as
        // the layout defines them.
        coupon?.type?.also { itType ->
            if (itType == CouponType.DISCOUNT.type){
                findChildView<TextView>(R.id.tv_reduce)?.visibility = View.GONE
                findChildView<TextView>(R.id.tv_coupon_dialog_coupon_value)?.apply {
                    // Shown as a whole-number percentage, so 20.0 becomes "20%"; a null discount
                    // appends "null", giving "null%".
                    text = StringBuilder().append(coupon?.discount?.toInt()).append('%').toString()
                }
            }else if (itType == CouponType.REDUCE.type){
                // REDUCE shows the reduce label beside the raw discount value.
                findChildView<TextView>(R.id.tv_reduce)?.visibility = View.VISIBLE
                findChildView<TextView>(R.id.tv_coupon_dialog_coupon_value)?.apply {
                    // toString on a null discount yields the text "null".
                    text = coupon?.discount.toString()
                }
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance and readArguments.
         */
        private const val ARG_PARAM_KEY = "PARAMS_ARG"
        fun newInstance(coupon: CouponModel): CouponDialog {
            val fragment = CouponDialog()
            val bundle = Bundle()
            bundle.putSerializable(ARG_PARAM_KEY, coupon)
            fragment.arguments = bundle
            return fragment
        }
    }
}
