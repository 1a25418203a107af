/*
 * Orders coupons by ascending offPrice, cheapest first; comparing a null coupon throws.
 */
package app.coupon

import com.example.config.model.CouponModel

// 按优惠后价格排序
class OffPriceComparator : Comparator<CouponModel> {
    override fun compare(o1: CouponModel?, o2: CouponModel?): Int {
        return o1?.offPrice!!.compareTo(o2?.offPrice!!)
    }
}
