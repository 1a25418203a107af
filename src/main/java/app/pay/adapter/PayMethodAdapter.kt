/*
 * Binds each payment-method row: the title, icon and extra-coin text are chosen by the item's
 * channel type, and the text colors and background follow its isDefault flag. selectDefault
 * rewrites that flag on every item and redraws, so only the item at the given index is marked, or
 * none if the index is out of range. Taps on the row layout are passed on as item-child clicks.
 */
package app.pay.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.PaymentChannels

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R
import com.example.config.PayUtils
import com.example.config.singleClick
import com.example.config.model.PayListItem

class PayMethodAdapter(layoutResId: Int, data: MutableList<PayListItem>) :
    BaseQuickAdapter<PayListItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: PayListItem) {
        val extraCoins = holder.getView<TextView>(R.id.extra_coins)
        val payType = holder.getView<TextView>(R.id.pay_type)
        // A type that matches neither channel gets no title, icon or coin text from this block.
        when (item.type) {
            PaymentChannels.instance.googlePay -> {
                extraCoins?.text = item.extraCoins.toString()
                holder.setText(R.id.pay_type, item.title)
                holder.setImageResource(R.id.icon_pay, R.drawable.ic_google_pay)
            }

            PaymentChannels.instance.thirdWeb -> {
                holder.setText(R.id.pay_type, item.title)
                // For example, extraCoins 100 and ppExtraCoins 20 show the highlighted icon and
                // "100 + 20". A null or zero ppExtraCoins counts as 0 and shows "100".
                if((item.ppExtraCoins ?: 0) > 0){
                    holder.setImageResource(R.id.icon_pay, R.drawable.pop_buy_paypal_hi)
                }else{
                    holder.setImageResource(R.id.icon_pay, R.drawable.ic_pay_pal)
                }
                if ((item.ppExtraCoins ?: 0) > 0) {
                    extraCoins?.text = "${item.extraCoins} + ${item.ppExtraCoins}"
                } else {
                    extraCoins?.text = item.extraCoins.toString()
                }
            }
        }

        // A null isDefault draws the row as unselected.
        if (item.isDefault == true) {
            extraCoins.setTextColor(Color.parseColor("#FFFFFFFF"))
            payType.setTextColor(Color.parseColor("#FFFFFFFF"))
            holder.setBackgroundResource(R.id.pay_layout,R.drawable.item_pay_list_selected_bg)
        } else {
            extraCoins.setTextColor(Color.parseColor("#FF888888"))
            payType.setTextColor(Color.parseColor("#FF888888"))
            holder.setBackgroundResource(R.id.pay_layout,R.drawable.item_pay_list_unselected_bg)
        }

        val payLayout = holder.getView<ConstraintLayout>(R.id.pay_layout)
        payLayout?.singleClick {
            // The position is read when the row is tapped, not when it is bound.
            setOnItemChildClick(it, holder.adapterPosition)

        }
    }

    fun selectDefault(index: Int) {
        data?.forEachIndexed { i, payListItem ->
            payListItem.isDefault = index == i
        }
        notifyDataSetChanged()
    }
}
