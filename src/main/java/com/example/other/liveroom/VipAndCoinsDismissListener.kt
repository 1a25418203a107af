/*
 * On pay popup dismissal, it first notifies the activity. Then, on a network thread, it stores the
 * current girl's call type: private while a private call is active, otherwise normal.
 */
package com.example.other.liveroom

import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.ViewUtils

class VipAndCoinsDismissListener(private val activity: LiveRoomActivity): ViewUtils.PopDismissListener {
    override fun onDismiss() {
        activity.onPayPopupDismiss()
        ThreadUtils.runOnNetworkThread{
            if (activity.isPrivateCallActive) {
                // With no current girl, the safe call yields null, so the id passed is the string
                // "null".
                CommonConfig.instance.setAuthorCallType(activity.getCurrentGirl()?.authorId.toString(),
                    LiveRoomActivity.privateCallType)
            }else{
                CommonConfig.instance.setAuthorCallType(activity.getCurrentGirl()?.authorId.toString(),
                    LiveRoomActivity.normalCallType)
            }
        }
    }
}
