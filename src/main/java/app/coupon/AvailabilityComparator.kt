/*
 * Sorts available coupons ahead of unavailable ones; comparing a null coupon throws.
 */
package app.coupon

import com.example.config.model.CouponModel

// 按可用排序
class AvailabilityComparator : Comparator<CouponModel> {
    override fun compare(o1: CouponModel?, o2: CouponModel?): Int {
        return o2?.available!!.compareTo(o1?.available!!)
    }
}
