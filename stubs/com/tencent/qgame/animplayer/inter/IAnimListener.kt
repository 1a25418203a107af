// Stand-in for VAP AnimView (not served here): reads the clip's frame count and fps from its vapc/mvhd box and runs the listener callbacks frame by frame; nothing is decoded or drawn.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.AnimConfig

interface IAnimListener {
    /** Return false to refuse the clip: playback then stops before it starts. */
    fun onVideoConfigReady(config: AnimConfig): Boolean = true
    fun onVideoStart()
    fun onVideoRender(frameIndex: Int, config: AnimConfig?)
    fun onVideoComplete()
    fun onVideoDestroy()
    fun onFailed(errorType: Int, errorMsg: String?)
}
