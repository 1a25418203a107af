package anim.source

import com.tencent.qgame.animplayer.mix.Src
import org.json.JSONObject

/**
 * A missing "src" key makes getJSONArray throw JSONException. Entries sharing the same srcId
 * overwrite earlier ones.
 */
class SrcMap(json: JSONObject) {
    private val srcMap = HashMap<String, Src>()

    init {
        val srcArray = json.getJSONArray("src")
        val size = srcArray?.length() ?: 0
        for (i in 0 until size) {
            srcArray?.getJSONObject(i)?.let { srcJsonObject ->
                Src(srcJsonObject).run {
                    if (srcType != Src.SrcType.UNKNOWN) { // skip sources of unknown type
                        srcMap[srcId] = this
                    }
                }
            }

        }
    }

    /**
     * Returns the map itself, so caller changes show up here.
     */
    fun getSrcMap(): HashMap<String, Src> {
        return srcMap
    }
}
