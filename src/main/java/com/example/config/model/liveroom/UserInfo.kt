/*
 * Serializable user profile carried in live-room messages and recommendations, plus room-only
 * extras such as gift totals, follow state and entry-effect flag.
 */
package com.example.config.model.liveroom

import java.io.Serializable

class UserInfo: Serializable {
    var udid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var gender: String? = null
    var age: Int = 0
    var country: String? = null
    var showType: String? = null
    var giftValues: Int = 0

    //额外数据
    var enterMsgInManager // 管理员可说的欢迎语
            : String? = null
    /**
     * vip and buyUser can hold null, though they start false, so readers must handle null.
     */
    var vip: Boolean? = false
    var followed: Boolean? = null// 当前的接收者的关注状态
    var chatId = 0
    var hotNum: Int = 0
    var giftNum: Int = 0
    var buyUser :Boolean? = false
    var showEnterEffect = true // 是否显示进入房间特效
}
