// Stand-in for VAP AnimView (not served here): reads the clip's frame count and fps from its vapc/mvhd box and runs the listener callbacks frame by frame; nothing is decoded or drawn.
package com.tencent.qgame.animplayer.util

enum class ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
