/*
 * Binds one coupon per row: the price text is styled by coupon type, and the radio button is
 * checked only on the row equal to selectedPosition. Rows whose available is false get greyed
 * backgrounds and an unavailable label. Optional pay-method, minimum-price and expiry lines appear
 * only when their values are present. The adapter does not handle clicks itself; its owner sets
 * selectedPosition, and each change rebinds every row.
 */
package app.coupon

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R
import com.example.config.TimeUtil
import com.example.config.config.IEnum
import com.example.config.model.CouponModel
import com.example.config.singleClick
import com.example.config.view.CouponTextView

class CouponAdapter(layoutResId: Int, data: MutableList<CouponModel>?) :
    BaseQuickAdapter<CouponModel, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means nothing is selected. Every assignment also runs notifyDataSetChanged().
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: CouponModel) {
        val tvPrice = holder.getView<CouponTextView>(R.id.tv_price)
        val rbCheck = holder.getView<RadioButton>(R.id.rb_coupon_check)
        val view1 = holder.getView<View>(R.id.view_1)
        val view2 = holder.getView<View>(R.id.view_2)
        val unusedTV = holder.getView<TextView>(R.id.tv_unavailable)
        holder.setText(R.id.tv_coupon_title, item.title)
        holder.setText(R.id.tv_coupon_desc, item.description)
        // DISCOUNT shows a percentage at a smaller size and REDUCE shows a larger amount; toInt
        // truncates, so a discount of 12.5 shows as 12%.
        if (item.type == IEnum.CouponType.DISCOUNT.type) {
            tvPrice.textSize = 20f
            tvPrice.text = "${item.discount.toInt()}%"
        } else if (item.type == IEnum.CouponType.REDUCE.type) {
            tvPrice.textSize = 35f
            tvPrice.text = item.discount.toInt().toString()
        }
        tvPrice.couponType = item.type

        // Passes the radio click into the adapter's item-click path, so it runs the same listener
        // as a tap on the row.
        rbCheck.singleClick {
            setOnItemClick(it, holder.adapterPosition)
        }
        // Set again on every bind because a recycled holder would otherwise keep the checked state
        // of its previous row.
        rbCheck.isChecked = selectedPosition == holder.adapterPosition
        // Unavailable rows hide the radio, so a tap on the row is their only click.
        if (item.available) {
            view1.setBackgroundResource(R.drawable.icon_coupon_item_bg)
            view2.setBackgroundResource(R.drawable.icon_coupon_item_bg)
            rbCheck.visibility = View.VISIBLE
            unusedTV.visibility = View.GONE
        } else {
            view1.setBackgroundResource(R.drawable.icon_coupon_unused_item_bg_1)
            view2.setBackgroundResource(R.drawable.icon_coupon_unused_item_bg_2)
            rbCheck.visibility = View.GONE
            unusedTV.visibility = View.VISIBLE
        }

        holder.getView<TextView>(R.id.tv_coupon_pay_type)?.run {
            if (item.payTypeList.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // For [all, payerMax] this builds "Pay Method\t:\tall\t|\twallet\t|", and the
                // substring below drops the trailing bar.
                val sb = StringBuffer("Pay Method\t:")
                item.payTypeList?.run {
                    forEach {
                        if (it == "payerMax") {
                            sb.append("\t${"wallet"}\t|")
                        } else {
                            sb.append("\t$it\t|")
                        }
                    }
                }
                text = sb.substring(0, sb.length - 1)
            }
        }

        holder.getView<TextView>(R.id.tv_coupon_limit)?.run {
            if (item.limit > 0) {
                visibility = View.VISIBLE
                // ${'$'} puts a literal dollar sign before the limit.
                text = "Min Price : ${'$'}${item.limit}"
            } else {
                visibility = View.GONE
            }
        }

        holder.getView<TextView>(R.id.tv_coupon_expire_time)?.run {
            // A zero or negative end time hides the line.
            if (item.validEndTime > 0) {
                visibility = View.VISIBLE
                text = "Expire Time : ${TimeUtil.formatDateTime(item.validEndTime)}"
            } else {
                visibility = View.GONE
            }
        }
    }
}
