/*
 * Serializable banner URL and product id record whose equality compares URLs only after passing
 * them through FileUtil.normalizeUrl.
 */
package com.example.config.model

import com.example.config.FileUtil
import java.io.Serializable

data class ShowRechargeInstallment(
    var bannerUrl: String?,
    var productId: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Equal when the ids match and both URLs normalize alike; otherwise it falls back to
        // identity.
        if (other is ShowRechargeInstallment&&other.productId==productId&&FileUtil.normalizeUrl(other.bannerUrl)==FileUtil.normalizeUrl(bannerUrl)){
return true
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Built from the same normalized URL and id that equals compares, so equal objects hash
        // alike.
        return 31 * FileUtil.normalizeUrl(bannerUrl).hashCode() + productId
    }
}
