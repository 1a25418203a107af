/*
 * A no-argument action that opens the fragment's buy popup for the presenter's current girl,
 * passing the Buy_Vip_And_Coins_tv13 string in two text slots and the unlockProfileSecret feature.
 */
package com.example.other.author

import app.constants.VipFeatureKeys
import com.example.cache.AvatarImageCache
import com.example.other.R

class InitViewBuyVipAndCoinsAction(
    private val fragment: AuthorFragment,
) : Function0<Unit> {

    override fun invoke() {
        // Each girl field is read fresh from the presenter. With no girl, both the author id and
        // the avatar URL become "-1"; otherwise the first entry of avatarList supplies the URL.
        fragment.showBuyPopup(
            0, 0, fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv13),
            "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv13),
            "unlock_the_video", fragment.presenter.getGirl()?.authorId ?: "-1",
            AvatarImageCache.getInstance().validateUrl(
                fragment.presenter.getGirl()?.authorId ?: "-1",
                fragment.presenter.getGirl()?.avatarList?.get(0)?.url ?: "-1"
            ),
            "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv14), 0,
            locale = fragment.presenter.getGirl()?.locale ?: "",
            feature = VipFeatureKeys.unlockProfileSecret,
        )
    }
}
