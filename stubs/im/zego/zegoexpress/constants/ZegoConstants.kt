// Stand-in for ZEGO Express constants (not served here): the enums the app names, with the SDK's values.
package im.zego.zegoexpress.constants

enum class ZegoBeautifyFeature(private val v: Int) {
    NONE(0), POLISH(1), WHITEN(2), SKIN_WHITEN(4), SHARPEN(8);

    fun value(): Int = v
}

enum class ZegoDataRecordType { DEFAULT, ONLY_AUDIO, ONLY_VIDEO, AUDIO_AND_VIDEO }

enum class ZegoEngineState { START, STOP }

enum class ZegoPlayerMediaEvent { AUDIO_BREAK_OCCUR, AUDIO_BREAK_RESUME, VIDEO_BREAK_OCCUR, VIDEO_BREAK_RESUME }

enum class ZegoPlayerState { NO_PLAY, PLAY_REQUESTING, PLAYING }

enum class ZegoPublishChannel { MAIN, AUX }

enum class ZegoPublisherState { NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING }

enum class ZegoRemoteDeviceState { OPEN, GENERIC_ERROR, DISABLE, MUTE }

enum class ZegoRoomMode { SINGLE_ROOM, MULTI_ROOM }

enum class ZegoRoomState { DISCONNECTED, CONNECTING, CONNECTED }

enum class ZegoScenario { GENERAL, COMMUNICATION, LIVE }

enum class ZegoUpdateType { ADD, DELETE }

enum class ZegoVideoConfigPreset(val width: Int, val height: Int, val fps: Int, val bitrate: Int) {
    PRESET_180P(180, 320, 15, 300), PRESET_270P(270, 480, 15, 400), PRESET_360P(360, 640, 15, 600),
    PRESET_540P(540, 960, 15, 1200), PRESET_720P(720, 1280, 15, 1500), PRESET_1080P(1080, 1920, 15, 3000)
}

enum class ZegoVideoStreamType { DEFAULT, SMALL, BIG }

enum class ZegoViewMode { ASPECT_FIT, ASPECT_FILL, SCALE_TO_FILL }
