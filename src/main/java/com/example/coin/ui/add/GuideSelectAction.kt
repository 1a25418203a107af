/*
 * Callback for the recharge recommendation dialog. It moves the popup's selection to the product
 * whose id equals the tapped item's guideData.recProductId. Each match is highlighted, posted on
 * BUY_COINS_SELECT_ITEM and reported to selectionListener. With no match, nothing happens.
 */
package com.example.coin.ui.add

import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus

internal class GuideSelectAction(
    private val list: ArrayList<SkuModel>,
    private val model: SkuModel,
    private val fragment: PopCoinFragmentNew,
) : () -> Unit {
    override fun invoke() {
        list.forEachIndexed { index, skuModel ->
            if (skuModel.id == model.guideData?.recProductId) {
                fragment.coinAdapter?.updateSelectedPosition(index)
                RxBus.get().post("BUY_COINS_SELECT_ITEM", skuModel)
                fragment.selectionListener?.onSkuSelected(1, skuModel)
            }
        }
    }
}
