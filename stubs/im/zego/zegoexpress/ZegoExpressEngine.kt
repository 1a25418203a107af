// Stand-in for ZEGO Express (not served here): keeps room/stream/publish/play state and calls the
// event handler back on the main thread as the SDK would; no media is captured, sent or rendered.
package im.zego.zegoexpress

import android.app.Application
import android.os.Handler
import android.os.Looper
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback
import im.zego.zegoexpress.constants.*
import im.zego.zegoexpress.entity.*
import org.json.JSONObject
import java.io.File

class ZegoExpressEngine private constructor(
    val appID: Long,
    val scenario: ZegoScenario,
    private var handler: IZegoEventHandler?
) {
    private val main = Handler(Looper.getMainLooper())
    val rooms = LinkedHashMap<String, ZegoRoomState>()
    val publishing = HashMap<ZegoPublishChannel, String>()
    val playing = HashMap<String, ZegoCanvas?>()
    val cdnUrls = HashMap<String, MutableSet<String>>()
    var previewCanvas: ZegoCanvas? = null
        private set
    var isMicrophoneMuted = false
        private set
    var isSpeakerMuted = false
        private set
    var isPublishVideoMuted = false
        private set
    var isFrontCamera = true
        private set
    var videoConfig = ZegoVideoConfig()
        private set
    var beautifyFeature = 0
        private set
    var beautifyOption = ZegoBeautifyOption()
        private set
    private val recording = HashMap<ZegoPublishChannel, ZegoDataRecordConfig>()
    private var engineStarted = false

    fun setEventHandler(eventHandler: IZegoEventHandler?) {
        handler = eventHandler
    }

    private fun emit(block: IZegoEventHandler.() -> Unit) {
        main.post { handler?.block() }
    }

    /** START when the first of preview, publish or play begins, STOP when the last one ends. */
    private fun updateEngineState() {
        val active = previewCanvas != null || publishing.isNotEmpty() || playing.isNotEmpty()
        if (active != engineStarted) {
            engineStarted = active
            val state = if (active) ZegoEngineState.START else ZegoEngineState.STOP
            emit { onEngineStateUpdate(state) }
        }
    }

    private var user: ZegoUser? = null

    /** What the ZEGO cloud does for the app's server: a broadcast or a custom command reaches this engine while it is in [roomID], unless this user sent it. */
    fun deliver(roomID: String, from: ZegoUser, message: String, command: Boolean, delayMs: Long = 0) {
        if (from.userID == user?.userID) return
        main.postDelayed({
            if (rooms[roomID] != ZegoRoomState.CONNECTED) return@postDelayed
            if (command) handler?.onIMRecvCustomCommand(roomID, from, message)
            else handler?.onIMRecvBroadcastMessage(roomID, arrayListOf(ZegoBroadcastMessageInfo().also { it.message = message; it.fromUser = from; it.sendTime = System.currentTimeMillis() }))
        }, delayMs)
    }

    fun loginRoom(roomID: String, user: ZegoUser, config: ZegoRoomConfig? = null) {
        this.user = user
        if (roomMode == ZegoRoomMode.SINGLE_ROOM) rooms.keys.toList().filter { it != roomID }.forEach { logoutRoom(it) }
        rooms[roomID] = ZegoRoomState.CONNECTING
        emit { onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, JSONObject()) }
        main.post {
            if (rooms[roomID] == ZegoRoomState.CONNECTING) {
                rooms[roomID] = ZegoRoomState.CONNECTED
                handler?.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, JSONObject())
                if (config?.isUserStatusNotify == true) handler?.onRoomOnlineUserCountUpdate(roomID, 1)
            }
        }
    }

    fun logoutRoom(roomID: String) {
        if (rooms.remove(roomID) != null) emit { onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, JSONObject()) }
    }

    fun logoutRoom() = rooms.keys.toList().forEach { logoutRoom(it) }

    fun startPublishingStream(streamID: String, config: ZegoPublisherConfig?, channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) {
        publishing[channel] = streamID
        updateEngineState()
        emit { onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, JSONObject()) }
        main.post {
            if (publishing[channel] == streamID) {
                handler?.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, JSONObject())
                handler?.onPublisherCapturedAudioFirstFrame()
                handler?.onPublisherCapturedVideoFirstFrame(channel)
            }
        }
    }

    fun startPublishingStream(streamID: String) = startPublishingStream(streamID, null, ZegoPublishChannel.MAIN)

    fun stopPublishingStream(channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) {
        val streamID = publishing.remove(channel) ?: return
        updateEngineState()
        emit { onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, JSONObject()) }
    }

    fun startPlayingStream(streamID: String, canvas: ZegoCanvas?, config: ZegoPlayerConfig? = null) {
        playing[streamID] = canvas
        updateEngineState()
        emit { onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, JSONObject()) }
        main.post {
            if (playing.containsKey(streamID)) {
                handler?.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, JSONObject())
                handler?.onPlayerRecvAudioFirstFrame(streamID)
                handler?.onPlayerRecvVideoFirstFrame(streamID)
                handler?.onPlayerRenderVideoFirstFrame(streamID)
            }
        }
    }

    /** The video layer each played stream is asked for (the big or the small one). */
    val playStreamTypes = HashMap<String, ZegoVideoStreamType>()

    fun setPlayStreamVideoType(streamID: String, streamType: ZegoVideoStreamType) {
        playStreamTypes[streamID] = streamType
    }

    fun stopPlayingStream(streamID: String) {
        if (!playing.containsKey(streamID)) return
        playing.remove(streamID)
        updateEngineState()
        emit { onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, JSONObject()) }
    }

    fun startPreview(canvas: ZegoCanvas?, channel: ZegoPublishChannel? = ZegoPublishChannel.MAIN) {
        previewCanvas = canvas ?: ZegoCanvas(null)
        updateEngineState()
    }

    fun stopPreview(channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) {
        previewCanvas = null
        updateEngineState()
    }

    fun muteMicrophone(mute: Boolean) { isMicrophoneMuted = mute }

    fun muteSpeaker(mute: Boolean) { isSpeakerMuted = mute }

    fun mutePublishStreamVideo(mute: Boolean, channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) { isPublishVideoMuted = mute }

    fun useFrontCamera(enable: Boolean) { isFrontCamera = enable }

    fun setVideoConfig(config: ZegoVideoConfig) { videoConfig = config }

    fun enableBeautify(featureBitmask: Int) { beautifyFeature = featureBitmask }

    fun setBeautifyOption(option: ZegoBeautifyOption) { beautifyOption = option }

    fun addPublishCdnUrl(streamID: String, targetURL: String, callback: IZegoPublisherUpdateCdnUrlCallback?) {
        cdnUrls.getOrPut(streamID) { LinkedHashSet() }.add(targetURL)
        main.post { callback?.onPublisherUpdateCdnUrlResult(0) }
    }

    fun removePublishCdnUrl(streamID: String, targetURL: String, callback: IZegoPublisherUpdateCdnUrlCallback?) {
        cdnUrls[streamID]?.remove(targetURL)
        main.post { callback?.onPublisherUpdateCdnUrlResult(0) }
    }

    /** Creates the target file (empty: nothing is captured) and keeps the config until stopped. */
    fun startRecordingCapturedData(config: ZegoDataRecordConfig, channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) {
        recording[channel] = config
        runCatching { File(config.filePath).apply { parentFile?.mkdirs(); createNewFile() } }
    }

    fun stopRecordingCapturedData(channel: ZegoPublishChannel = ZegoPublishChannel.MAIN) {
        recording.remove(channel)
    }

    companion object {
        private var engine: ZegoExpressEngine? = null
        private var roomMode = ZegoRoomMode.SINGLE_ROOM

        @JvmStatic
        fun createEngine(
            appID: Long, appSign: String?, isTestEnv: Boolean, scenario: ZegoScenario,
            application: Application?, eventHandler: IZegoEventHandler?
        ): ZegoExpressEngine = engine ?: ZegoExpressEngine(appID, scenario, eventHandler).also { engine = it }

        @JvmStatic
        fun getEngine(): ZegoExpressEngine? = engine

        @JvmStatic
        fun destroyEngine() {
            engine = null
        }

        /** Takes effect only before createEngine, as in the SDK. */
        @JvmStatic
        fun setRoomMode(mode: ZegoRoomMode) {
            if (engine == null) roomMode = mode
        }
    }
}
