package app.pay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R
import com.example.config.coin.PayActivity
import com.example.config.model.PayListItem

class PayPriceAdapter(layoutResId: Int, data: MutableList<PayListItem>) :
    BaseQuickAdapter<PayListItem, BaseViewHolder>(layoutResId, data) {

    /**
     * A row names its pay channel and the extra coins it gives, shows the price that
     * [updatePrices] gave it, and the default row is drawn as the selected one.
     */
    override fun convert(holder: BaseViewHolder, item: PayListItem) {
        holder.setText(R.id.pay_type, when (item.type) {
            "pp" -> R.string.pay_channel_paypal
            "wallet" -> R.string.pay_channel_wallet
            else -> R.string.pay_channel_google
        })
        holder.setText(R.id.extra_coins, context.getString(R.string.pay_extra_coins, item.extraCoins ?: 0))
        holder.setGone(R.id.extra_coins, (item.extraCoins ?: 0) <= 0)
        holder.setText(R.id.pay_price, item.offPrice?.let { context.getString(R.string.pay_row_price, it.toString()) } ?: "")
        holder.setBackgroundResource(R.id.pay_layout,
            if (item.isDefault == true) R.drawable.item_pay_list_selected_bg else R.drawable.item_pay_list_unselected_bg)
    }

    /**
     * Marks only the item at index as default; an out-of-range index leaves every item
     * non-default.
     */
    fun selectDefault(index: Int) {
        data?.forEachIndexed { i, payListItem ->
            payListItem.isDefault = index == i
        }
        notifyDataSetChanged()
    }

    // Only the item of the chosen pay type keeps a price; all others are cleared.
    fun updatePrices(payType: PayActivity.PayType, pp: Double?, gp: Double?) {
        // WALLET maps to "wallet", PAYPAL to "pp", and every other pay type falls back to "gp".
        val buyType = when (payType) {
            PayActivity.PayType.WALLET-> "wallet"
            PayActivity.PayType.PAYPAL -> "pp"
            else -> "gp"
        }
        data.forEach { payListItem ->
            if(payListItem.type ==  buyType){
                payListItem.price = gp
                payListItem.offPrice = pp
            }else{
                payListItem.price = null
                payListItem.offPrice = null
            }
        }
        notifyDataSetChanged()
    }

}
