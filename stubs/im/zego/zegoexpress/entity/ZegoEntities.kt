// Stand-in for ZEGO Express entities (not served here): plain value holders with the SDK's field names.
package im.zego.zegoexpress.entity

import im.zego.zegoexpress.constants.ZegoDataRecordType
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset
import im.zego.zegoexpress.constants.ZegoViewMode

class ZegoUser(var userID: String, var userName: String) {
    constructor(userID: String) : this(userID, userID)

    override fun toString() = "ZegoUser(userID=$userID, userName=$userName)"
}

class ZegoCanvas(var view: Any?) {
    var viewMode = ZegoViewMode.ASPECT_FIT
    var backgroundColor = 0
}

class ZegoRoomConfig {
    var maxMemberCount = 0
    var isUserStatusNotify = false
    var token = ""
}

class ZegoPublisherConfig {
    var roomID = ""
}

class ZegoCDNConfig {
    var url = ""
    var authParam = ""
}

class ZegoPlayerConfig {
    var roomID = ""
    var cdnConfig: ZegoCDNConfig? = null
}

class ZegoVideoConfig(preset: ZegoVideoConfigPreset? = ZegoVideoConfigPreset.PRESET_360P) {
    private val p = preset ?: ZegoVideoConfigPreset.PRESET_360P
    var captureWidth = p.width
    var captureHeight = p.height
    var encodeWidth = p.width
    var encodeHeight = p.height
    var fps = p.fps
    var bitrate = p.bitrate
}

class ZegoBeautifyOption {
    var polishStep = 0.2
    var whitenFactor = 0.5
    var sharpenFactor = 0.1
}

class ZegoDataRecordConfig {
    var filePath = ""
    var recordType = ZegoDataRecordType.DEFAULT
}

class ZegoStream {
    var user: ZegoUser? = null
    var streamID = ""
    var extraInfo = ""
}

class ZegoBroadcastMessageInfo {
    var message = ""
    var messageID = 0L
    var sendTime = 0L
    var fromUser: ZegoUser? = null
}

class ZegoBarrageMessageInfo {
    var message = ""
    var messageID = ""
    var sendTime = 0L
    var fromUser: ZegoUser? = null
}

class ZegoRoomExtraInfo {
    var key = ""
    var value = ""
    var updateUser: ZegoUser? = null
    var updateTime = 0L
}

class ZegoStreamRelayCDNInfo {
    var url = ""
    var stateTime = 0L
}

class ZegoPlayStreamQuality {
    var videoRecvFPS = 0.0
    var videoKBPS = 0.0
    var audioKBPS = 0.0
    var rtt = 0
    var packetLostRate = 0.0
}

class ZegoPublishStreamQuality {
    var videoSendFPS = 0.0
    var videoKBPS = 0.0
    var audioKBPS = 0.0
    var rtt = 0
    var packetLostRate = 0.0
}
