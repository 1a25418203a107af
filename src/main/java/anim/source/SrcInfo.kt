/*
 * Copies a Src's id, type, load type, srcTag (kept as url) and bitmap into private fields when
 * built, so reassigning those on the Src later leaves them unchanged; a SrcCallback can be
 * attached afterwards.
 */
package anim.source

import android.graphics.Bitmap
import bd.SrcCallback
import com.tencent.qgame.animplayer.mix.Src

class SrcInfo(src: Src) {
    private var srcId = ""
    private var srcType = Src.SrcType.UNKNOWN
    private var loadType = Src.LoadType.UNKNOWN
    private var url = ""
    private var bitmap: Bitmap? = null
    private var callback: SrcCallback? = null

    init {
        srcId = src.srcId
        srcType = src.srcType
        loadType = src.loadType
        url = src.srcTag
        bitmap = src.bitmap
    }

    fun setCallback(callback: SrcCallback?) {
        this.callback = callback
    }
}
