/*
 * Dialog callback that selects a fixed position. It highlights that position in the fragment's
 * adapter, posts the item on BUY_COINS_SELECT_ITEM and reports it to selectionListener.
 */
package com.example.coin.ui.add

import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus

internal class SelectCoinAction(
    private val fragment: PopCoinFragmentNew,
    private val position: Int,
    private val list: ArrayList<SkuModel>,
) : () -> Unit {
    override fun invoke() {
        fragment.coinAdapter?.updateSelectedPosition(position)
        RxBus.get().post("BUY_COINS_SELECT_ITEM", list[position])
        fragment.selectionListener?.onSkuSelected(1, list[position])
    }
}
