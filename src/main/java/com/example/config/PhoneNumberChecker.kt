/*
 * Checks whether a phone number could be valid after removing the current country's dial code, and
 * leaves the check itself to libphonenumber.
 */
package com.example.config

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * 手机号码检查器
 */
object PhoneNumberChecker {

    /**
     * 去掉国家区号前缀后检查号码是否可能有效
     */
    fun isValid(number: CharSequence, regionDialingFrom: String): Boolean {
        val countryCode : String? = CommonConfig.get().getCountryDialCodes().get(( CommonConfig.get().getCountryCode()))
        val code = "$countryCode"
        // removePrefix changes the number only when it starts with the code: a code of "12" turns
        // "12345678" into "345678".
        val finalNumber = number.removePrefix(code)

        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
        return phoneUtil.isPossibleNumber(finalNumber, regionDialingFrom)
    }
}
