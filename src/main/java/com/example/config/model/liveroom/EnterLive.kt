/*
 * Mutable serializable bag of live-room entry state: room, streamer and self info, lists of users,
 * buyers, messages and hosts, and per-minute connection pricing. Most fields start as null or
 * zero.
 */
package com.example.config.model.liveroom

import java.io.Serializable

class EnterLive : Serializable {
    var liveTitle // 直播标题
            : String? = null
    var roomInfo: RoomInfo? = null
    var streamerInfo: UserInfo? = null
    var selfInfo: UserInfo? = null
    var liveStatus // 直播状态
            : String? = null
    var liveUserNum = 0 //直播用户在线人数
    var hostNum = 0 //直播连线人数
    var liveUserList: ArrayList<UserInfo>? = null //直播在线用户
    var liveBuyUserList: ArrayList<UserInfo>? = null //直播粉丝用户列表
    var liveMessageList: ArrayList<LiveMessage>? = null //直播间评论信息
    var coinsPerConnMin = 0 //金币/每分钟连线
    var paidLiveDesc: String? = null //简介
    var showSec // 多久未扣费弹窗
            : Int? = null
    var showLiveConn: Boolean? = false
    var hostList: ArrayList<JoinUserInfo>? = null //直播间连线男士列表
    /**
     * Starts at 2, unlike the other Int fields here, which start at 0 or null.
     */
    var admGiftId // 活动礼物id
            : Int = 2
    var officialMsg // 官方欢迎语
            : String? = null
}
