package com.example.config.config

/**
 * Raw values the server sends in coupon and sign-in models; callers compare a model's string with
 * the entry's field.
 */
interface IEnum {
    enum class CouponType(val type: String) {
        REDUCE("reduce"),
        DISCOUNT("discount")
    }

    enum class SignStatus(val status: String) {
        CHECKED("checked"),
        CHECKING("checking"),
        UNCHECK("uncheck")
    }
}
