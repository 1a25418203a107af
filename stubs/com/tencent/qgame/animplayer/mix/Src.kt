// Stand-in for VAP AnimView (not served here): reads the clip's frame count and fps from its vapc/mvhd box and runs the listener callbacks frame by frame; nothing is decoded or drawn.
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap
import org.json.JSONObject

/** One fillable source of a mixed clip, from an entry of the clip config's "src" array. */
class Src(json: JSONObject) {
    enum class SrcType(val type: String) { UNKNOWN("unknown"), IMG("img"), TXT("txt") }
    enum class LoadType(val type: String) { UNKNOWN("unknown"), NET("net"), LOCAL("local") }

    var srcId = json.optString("srcId")
    var w = json.optInt("w")
    var h = json.optInt("h")
    var srcType = SrcType.values().firstOrNull { it.type == json.optString("srcType") } ?: SrcType.UNKNOWN
    var loadType = LoadType.values().firstOrNull { it.type == json.optString("loadType") } ?: LoadType.UNKNOWN
    var srcTag = json.optString("srcTag")
    var txt = ""
    var color = json.optString("color")
    var style = json.optString("style")
    var bitmap: Bitmap? = null
}
