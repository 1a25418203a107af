package com.example.config.model.liveroom

/**
 * Answer of a room's audience list.
 */
class LiveUserList {
    var code = 0
    var liveUserList: ArrayList<UserInfo>? = null
}
