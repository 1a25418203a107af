/*
 * Callbacks the history presenter drives; the inherited onResult hands the view a RankCallback.
 */
package com.example.config.luckygift

import com.example.config.base.ValueCallback2
import com.example.config.model.LuckyGiftHistory

interface LuckyGiftView : ValueCallback2<RankCallback> {

    fun finishLoading()

    fun showHistory(items: List<LuckyGiftHistory>)

}
