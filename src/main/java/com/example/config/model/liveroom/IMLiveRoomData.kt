/*
 * Mutable serializable payload of one live-room IM message: messageType and action name the event,
 * and the text, gift, room, host and user fields carry its details. Every field can be set,
 * nullable ones start null and counters start at zero.
 */
package com.example.config.model.liveroom

import java.io.Serializable

class IMLiveRoomData : Serializable {
    var messageType // 消息命令：action=join/im
            : String? = null
    var action // 事件类型
            : String? = null
    var partyId: Int? = null //房间id
    var textMessage // 文本消息
            : TextMessage? = null
    var giftMessage // 礼物消息
            : GiftMessage? = null
    var desc: String? = null
    var roomInfo: RoomInfo? = null
    var roomId // 房间id
            : String? = null
    /**
     * Non-null and starts at 0, while partyId and index start null.
     */
    var liveId: Int = 0
    var index: Int? = null
    var hotNum // 热情度
            = 0
    var hostInfo: JoinUserInfo? = null // 女主播信息
    var girlId // 女主播id
            : String? = null
    var liveStatus // 直播状态 START=开播,END=下播
            : String? = null
    var liveUserNum // 在线数量
            = 0
    var liveUserInfo: UserInfo? = null // 用户加入后信息
    var senderInfo: UserInfo? = null // 打赏人信息
    var receiverInfo: UserInfo? = null // 接收人信息
    var giftId // 礼物id
            : Int? = null
    var giftNum // 礼物数量
            = 0
    var giftValues // 礼物价值
            = 0
    var userId // 打赏人的userId
            : String? = null
    var showSeconds // 房间心跳保活秒数 per下防心跳
            : Int? = null
}
