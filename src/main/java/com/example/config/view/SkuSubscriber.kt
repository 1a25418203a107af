/*
 * Handles the product refresh started by BuyEasyCoinPopup.onDismiss: it resets the popup show
 * counter to 0, stores the next refresh time, saves the products and posts PRODUCT_UPDATE. Errors
 * are ignored, so after a failed refresh the counter is unchanged.
 */
package com.example.config.view

import app.constants.CacheKeys
import com.example.config.BusAction
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.model.ChatProducts
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SkuSubscriber internal constructor() : Observer<ChatProducts> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: ChatProducts) {
        SpUtils.getSinInstance().putInt2(CacheKeys.CacheKeyHolder.buyPopCountKey(), 0)
        // The interval is in seconds and is multiplied by 1000; an interval of 60 stores now plus
        // 60000 ms.
        SpUtils.getSinInstance().putLong2(CacheKeys.productsRefreshTimeKey(), System.currentTimeMillis() + CommonConfig.getInstance().getDialogInterval() * 1000)
        CommonConfig.getInstance().saveChatProducts(t)
        RxBus.get().post(BusAction.PRODUCT_UPDATE, "")
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
