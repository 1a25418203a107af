/*
 * Serializable chat message in a live room, pairing sender and receiver with either a gift or a
 * text payload.
 */
package com.example.config.model.liveroom

import java.io.Serializable

//消息体类
class LiveMessage :Serializable{
    var senderInfo: UserInfo? = null
    var receiverInfo: UserInfo? = null
    var giftMessage: GiftMessage? = null
    var textMessage: TextMessage? = null
    var messageType: String? = null
    var createTime: Long? = null


}
