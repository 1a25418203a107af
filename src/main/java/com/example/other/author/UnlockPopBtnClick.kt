/*
 * Handles the coin and VIP buttons for one author by opening further purchase popups. onCoinBuy
 * goes straight to the fragment's buy popup, with 1 as its first argument. onVipBuy first asks
 * PayUtils for a SKU model: with one, it builds a VIP popup anchored on private_tip whose moreOk
 * opens the VIP buy popup; without one, it opens that buy popup directly. Each override runs the
 * PopBtnClick default first.
 */
package com.example.other.author

import androidx.appcompat.widget.AppCompatTextView
import app.constants.CurrencyTypes
import app.constants.VipFeatureKeys
import com.example.cache.AvatarImageCache
import com.example.config.BillingRepository
import com.example.config.PayUtils
import com.example.config.ViewUtils
import com.example.config.base.PopBtnClick
import com.example.other.R

class UnlockPopBtnClick(
    private val fragment: AuthorFragment,
    private val authorId: String,
) : PopBtnClick {

    /**
     * Uses the Buy_Vip_And_Coins_tv13 string and passes no feature argument, unlike the two VIP
     * paths in onVipBuy, which pass unlockProfileSecret.
     */
    override fun onCoinBuy() {
        super.onCoinBuy()
        fragment.showBuyPopup(
            1, 0, fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv13),
            "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv13),
            "unlock_the_video", authorId.toString(),
            AvatarImageCache.getInstance().validateUrl(authorId, fragment.getAvatarUrl() ?: "-1"),
            "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv14), 0,
            locale = fragment.presenter.getGirl()?.locale ?: "",
        )
    }

    override fun onVipBuy() {
        super.onVipBuy()
        // A null result skips the intermediate popup and goes to the else branch.
        val checkCount = PayUtils.getSkuModel()
        if (checkCount != null) {
            // activity!! and requireView() throw if the fragment has no activity or view. A null
            // popup is not shown.
            ViewUtils.createBuyPopup(
                fragment.activity!!, checkCount, fragment.pageName, "-1", object :
                    BillingRepository.BuyCallBack {
                    // Purchase results from this popup are not acted on, because both handlers are
                    // empty.
                    override fun buySuccess(coinsNum: Int) {
                    }

                    override fun buyFailed(reason: String) {
                    }
                },
                moreOk = {
                    fragment.showBuyPopup(
                        0, 0, fragment.resources.getString(R.string.author_moments_vip_btn),
                        "", fragment.resources.getString(R.string.author_moments_vip_btn),
                        "unlock_the_video", authorId.toString(),
                        AvatarImageCache.getInstance().validateUrl(authorId, fragment.getAvatarUrl() ?: "-1"),
                        "", fragment.resources.getString(R.string.Buy_Vip_And_Coins_tv14), 0,
                        locale = fragment.presenter.getGirl()?.locale ?: "",
                        feature = VipFeatureKeys.unlockProfileSecret,
                    )
                },
                popType = CurrencyTypes.vip,
            )?.showAtLocation(
                fragment.requireView().findViewById<AppCompatTextView>(R.id.private_tip), 17, 0, 0,
            )
        } else {
            // Opens the same VIP buy popup as moreOk above, with the same author id, avatar
            // fallback and feature.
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
}
