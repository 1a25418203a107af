// Stand-in for VAP AnimView (not served here): reads the clip's frame count and fps from its vapc/mvhd box and runs the listener callbacks frame by frame; nothing is decoded or drawn.
package com.tencent.qgame.animplayer

import org.json.JSONObject

class AnimConfig {
    var version = 2
    var totalFrames = 0
    var width = 0
    var height = 0
    var videoWidth = 0
    var videoHeight = 0
    var fps = 0
    var isMix = false
    var jsonConfig: JSONObject? = null
}
