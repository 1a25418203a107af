/*
 * Mutable result of joining a party: a status code, a timing value, a price, a description and a
 * JoinUserInfo list.
 */
package com.example.config.model.liveroom

/**
 * 加入party后获取嘉宾直播间信息
 */
class JoinPartyResult {
    var code = 0 //(0=参加聚会成功，1=参加聚会失败，2=当前直播间会议中请稍后重试)
    var joinSec // 加入后多长时间取当前嘉宾列表
            = 0
    var price // 连线价格
            = 0
    var desc: String? = null
    var data: ArrayList<JoinUserInfo>? = null
}
