/*
 * Holds purchase state: subscription type, expiry time, order number and event title, all
 * nullable.
 */
package com.example.config.model

class PurchaseDataModel {
    // 订阅类型
    var subVipType: Int? = null

    // 过期时间
    var vipExpireTime: Long? = null

    var orderNum: Int? = null

    // 事件标识
    var adsEventTitle: String? = null
}
