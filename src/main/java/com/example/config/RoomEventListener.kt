/*
 * Handles callbacks from the Zego Express SDK. Each handler logs the event, and some update
 * connection fields on the shared CommonConfig instance and report success or failure through
 * SensorsLogTracker. Error codes are checked against sets held in CommonConfig: codes in maxUsers
 * bring up a network warning dialog, and codes in isEnabled are logged as room failures. The
 * dialog is rate-limited by a timestamp in the companion, which every listener instance shares.
 */
package com.example.config

import app.analytics.ResultNames
import app.analytics.SensorsLogTracker
import app.popup.PopupDialogs
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoUser
import org.json.JSONObject

class RoomEventListener : IZegoEventHandler() {
    companion object {
        /**
         * Shared by all instances. Its starting value of 0 lets the first warning show at once.
         */
        private var lastNetworkWarningTime: Long = 0
    }
    override fun onDebugError(errorCode: Int, funcName: String, info: String) {
        super.onDebugError(errorCode, funcName, info)
        val errorMsg  = "onDebugError: $errorCode funcName:$funcName info:$info"
        LogUtil.logDebug("live_log3",errorMsg)
        // On code 1002062, CommonConfig is asked to retry its logout; the later checks still run
        // for the same code.
        if (1002062 == errorCode) {
            CommonConfig.instance.retryLogout()
        }
        if (CommonConfig.instance.maxUsers.contains(errorCode)) {
           showNetworkUnstableDialog()
        }
        if(CommonConfig.instance.isEnabled.contains(errorCode)){
            // The failure is logged under CommonConfig.instance.isReportingEnabled rather than a
            // room ID from this callback, since none is passed in.
            SensorsLogTracker.logRoomFailure(CommonConfig.instance.isReportingEnabled, ResultNames.failedStatus,errorMsg)

        }
    }
    override fun onIMRecvCustomCommand(
        roomID: String?,
        fromUser: ZegoUser?,
        command: String?
    ) {
        super.onIMRecvCustomCommand(roomID, fromUser, command)
        val errorMsg = "onIMRecvCustomCommand: roomID = $roomID,fromUser:$fromUser,command:$command"
        LogUtil.logDebug("live_log3",errorMsg)
        // Shows the raw command in a debug toast (empty text when null), then passes the possibly
        // null command to CommonConfig.
        ToastUtil.showDebug(command ?: "")
        CommonConfig.instance.handlePushMessage(command)
    }
    /**
     * Only forwards to the base handler; quality data is not used here.
     */
    override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
        super.onPlayerQualityUpdate(streamID, quality)
    }

    override fun onPublisherQualityUpdate(
        streamID: String?,
        quality: ZegoPublishStreamQuality?
    ) {
        super.onPublisherQualityUpdate(streamID, quality)
    }
    /**
     * Room status callback
     *
     * @param roomID room ID
     * @param state room connection status
     * @param errorCode Status change error code
     */
    override fun onRoomStateUpdate(
        roomID: String?,
        state: ZegoRoomState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onRoomStateUpdate(roomID, state, errorCode, extendedData)
        val onRoomStateUpdate =
            "onRoomStateUpdate: roomID = $roomID, state = ${state.toString()}, errorCode = $errorCode,errorMsg:${ CommonConfig.instance.pricesByIndex[errorCode]}"
        LogUtil.logDebug("live_log3",onRoomStateUpdate)
        // The CONNECTED branch sets isConnected only when roomID equals isReportingEnabled; any
        // other room is recorded as connectingRoomId. currentRoomId is overwritten for every
        // connected room, with null stored as "".
        when (state) {
            ZegoRoomState.CONNECTED -> {
                if (CommonConfig.instance.isReportingEnabled == roomID) {
                    CommonConfig.instance.isConnected = true
                }
                CommonConfig.instance.currentRoomId = roomID ?: ""
                if (CommonConfig.instance.isReportingEnabled != roomID) {
                    CommonConfig.instance.connectingRoomId= roomID ?: ""
                }
                // Success is logged for every connected room, using "null" as the name when roomID
                // is null.
                SensorsLogTracker.logRoomFailure(roomID.toString(), ResultNames.successStatus,"")
            }
            ZegoRoomState.DISCONNECTED -> {
                // A disconnect counts for the main room when roomID equals isReportingEnabled, or
                // the device ID when that is null. Only then is isConnected cleared and the
                // warning considered.
                if (roomID == (CommonConfig.instance.isReportingEnabled ?: DeviceId
                        .getDeviceId())){
                    CommonConfig.instance.isConnected = false
                    if (CommonConfig.instance.maxUsers.contains(errorCode)) {
                        showNetworkUnstableDialog()
                    }
                }
                // connectingRoomId is cleared only when it names the room that just disconnected.
                if (CommonConfig.instance.connectingRoomId == roomID){
                    CommonConfig.instance.connectingRoomId= ""
                }
                // Failure logging for codes in isEnabled happens for any room, whether or not it
                // is the main one.
                if (CommonConfig.instance.isEnabled.contains(errorCode)) {
                    val failReason = "DISCONNECTED errorCode:$errorCode"
                    SensorsLogTracker.logRoomFailure(roomID.toString(), ResultNames.failedStatus,failReason)
                }
            }

            // CONNECTING and any other state are only logged above.
            ZegoRoomState.CONNECTING -> {
            }
            else -> {
            }
        }

    }
    /**
     * Show network unstable dialog
     */
    fun showNetworkUnstableDialog() {
        // Check if three minutes have passed since last warning
        val currentTime = System.currentTimeMillis()
        // 180000 ms is three minutes. A warning at time t blocks calls at t+100000, and one at
        // t+180001 shows again. The timestamp is updated before the activity check, so a call with
        // no current activity still starts a new three-minute window.
        if (currentTime - lastNetworkWarningTime > 180000) { // 3 minutes
            lastNetworkWarningTime = currentTime
            AppHolder.currentActivity?.let { activity ->
                val message = "We detected that your network seems not stable. In order to experience better, please make sure your network is normal or restart app. Thank you~"
                val popup = PopupDialogs.showAlert(
                    activity = activity,
                    message = message,
                    onConfirm = { /* do nothing */ },
                    onCancel = { CommonConfig.instance.loginZegoRoom() },
                    showCancelButton = false
                )
                // The popup is anchored to the activity's decor view; if show throws, the
                // exception is printed and swallowed.
                activity.window?.decorView?.let { decorView ->
                    try {
                        popup.show(decorView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
