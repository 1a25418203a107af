/*
 * A gift click listener whose onGiftClick does nothing with the gift it is given.
 */
package com.example.other.author

import com.example.config.model.gift.GiftInfo

class EmptyGiftCallback : GiftAuthorAdapter.OnGiftClickListener {
    override fun onGiftClick(gift: GiftInfo.GiftInfoBean.GiftInfoListBean) {
        // No-op
    }
}
