/*
 * Binds each CouponModel into a list row. convert fills the title and description, then sizes and
 * formats the price by coupon type, then shows or hides the pay method, minimum price and expiry
 * rows depending on whether the coupon carries that data. The adapter keeps no state of its own,
 * so every value comes from the item being bound.
 */
package com.example.coin.ui.add

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R
import com.example.config.TimeFormatter
import com.example.config.config.IEnum
import com.example.config.model.CouponModel
import com.example.config.view.CouponTextView

class CouponAdapter(
    layoutResId: Int,
    list: MutableList<CouponModel>?
) : BaseQuickAdapter<CouponModel, BaseViewHolder>(layoutResId, list) {


    override fun convert(holder: BaseViewHolder, item: CouponModel) {
        val tv_price = holder.getView<CouponTextView>(R.id.tv_price)
        holder.setText(R.id.tv_coupon_title,item.title)
        holder.setText(R.id.tv_coupon_desc,item.description)

        // A type other than DISCOUNT or REDUCE leaves tv_price's text and size untouched. toInt
        // drops any fraction, so a discount of 15.9 shows as 15%.
        if (item.type == IEnum.CouponType.DISCOUNT.type) {
            tv_price.setTextSize(20f)
            tv_price.setText(item.discount.toInt().toString() + "%")
        } else if (item.type == IEnum.CouponType.REDUCE.type) {
            tv_price.setTextSize(35f)
            tv_price.setText(item.discount.toInt().toString())
        }
        tv_price.couponType = item.type

        //付款方式
        val tv_pay_type = holder.getView<TextView>(R.id.tv_coupon_pay_type)
        if (tv_pay_type != null) {
            // A null or empty list hides the row, so the other branch always appends at least one
            // separator.
            if (item.payTypeList == null || item.payTypeList.isEmpty()) {
                tv_pay_type.visibility = View.GONE
            } else {
                tv_pay_type.visibility = View.VISIBLE
                val sb = StringBuffer("Pay Method\t:")
                for (payType in item.payTypeList) {
                    if (payType == "payerMax") {
                        sb.append("\twallet\t|")
                    } else {
                        sb.append("\t$payType\t|")
                    }
                }
                // Drops the final '|'. For [payerMax, card] the buffer holds "Pay
                // Method\t:\twallet\t|\tcard\t|", and the row shows it without the last character.
                tv_pay_type.text = sb.substring(0, sb.length - 1)
            }
        }
        //最小金额
        val tv_limit = holder.getView<TextView>(R.id.tv_coupon_limit)
        if (tv_limit != null) {
            // A zero or negative limit hides the row, and so does a zero or negative validEndTime
            // below.
            if (item.limit > 0) {
                tv_limit.visibility = View.VISIBLE
                tv_limit.setText("Min Price : $" + item.limit)
            } else {
                tv_limit.visibility = View.GONE
            }
        }

        //过期时间
        val tv_expire_time = holder.getView<TextView>(R.id.tv_coupon_expire_time)
        if (tv_expire_time != null) {
            if (item.validEndTime > 0) {
                tv_expire_time.visibility = View.VISIBLE
                tv_expire_time.setText("Expire Time : " + TimeFormatter.formatDateTime(item.validEndTime))
            } else {
                tv_expire_time.visibility = View.GONE
            }
        }

    }

}
