/*
 * A no-argument action that opens the fragment's buy popup for the given author, passing the
 * author_moments_vip_btn string in two text slots and the unlockProfileSecret feature.
 */
package com.example.other.author

import app.constants.VipFeatureKeys
import com.example.cache.AvatarImageCache
import com.example.other.R

class BuyVipAndCoinsAction(
    private val fragment: AuthorFragment,
    private val authorId: String,
) : Function0<Unit> {

    override fun invoke() {
        // The avatar URL falls back to "-1" when the fragment has none, and validateUrl gets it
        // with the author id; the locale falls back when the presenter has no girl.
        fragment.showBuyPopup(
            0, 0, fragment.resources.getString(R.string.author_moments_vip_btn),
            "", fragment.resources.getString(R.string.author_moments_vip_btn),
            "unlock_the_video", authorId.toString(),
            AvatarImageCache.getInstance().validateUrl(authorId, fragment.getAvatarUrl() ?: "-1"),
            "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv14), 0,
            locale = fragment.presenter.getGirl()?.locale ?: "",
            feature = VipFeatureKeys.unlockProfileSecret,
        )
    }
}
