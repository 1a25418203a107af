package app.pay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.coin.PayActivity
import com.example.config.model.PayListItem

class PayPriceAdapter(layoutResId: Int, data: MutableList<PayListItem>) :
    BaseQuickAdapter<PayListItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: PayListItem) = Unit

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
