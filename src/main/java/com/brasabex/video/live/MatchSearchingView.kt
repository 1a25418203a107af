/*
 * Shows a looping search animation with a tip line while a match is being found. show() inflates
 * the layout into the container, replacing its contents, and passes match_searching.mp4 with the
 * cache directory to FileUtil.copyAssetsAsync. When that completes, setupAnim configures the
 * AnimView and playAnimAsync plays the file from the same directory.
 */
package com.brasabex.video.live

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.example.config.FileUtil
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

class MatchSearchingView(view: ViewGroup, context: Context) {
  private val fileName = "match_searching.mp4"
  private var container: ViewGroup? = view
  private var context: Context? = context
  /**
   * getExternalFilesDir returns null when shared storage is unavailable, so the path then falls
   * back to the external storage root; lazy means it is resolved on first use.
   */
  private val cacheDir: String by lazy {
    context?.getExternalFilesDir(null)?.absolutePath
      ?: Environment.getExternalStorageDirectory().path
  }
  private var animView: AnimView? = null
  private var tipView: TextView? = null


  fun show() {
    context?.let {
      val view = LayoutInflater.from(it).inflate(R.layout.layout_match_searching, null)

      animView = view.findViewById(R.id.searching_anim_view)
      tipView = view.findViewById(R.id.left_tip_tv)
      downloadFiles(fileName)
      container?.removeAllViews()
      container?.addView(view)


    }
  }

  fun setTipText(text: String) {
    tipView?.text = text
  }

  private fun setupAnim() {
    // A loop count of Int.MAX_VALUE keeps the animation repeating until stopAnimation is called.
    animView?.setLoop(Int.MAX_VALUE)
    animView?.enableVersion1(true)
    animView?.setScaleType(ScaleType.FIT_XY)
    animView?.setAnimListener(object : IAnimListener {
      override fun onVideoStart() {}
      override fun onVideoComplete() {}
      override fun onVideoDestroy() {}
      override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}
      override fun onFailed(errorType: Int, errorMsg: String?) {}
      override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return super.onVideoConfigReady(config)
      }
    })
    playAnimAsync()
  }

  fun playAnimAsync() {
    Thread {
      // Builds the same path the copy step writes to, for example cacheDir plus
      // "/match_searching.mp4"; if the file is absent nothing plays and there is no retry.
      val file = File(cacheDir + "/" + fileName)
      if (file.exists()) {
        animView?.startPlay(file)
      }
    }.start()
  }

  /**
   * 停止动画
   */
  fun stopAnimation() {
    animView?.stopPlay()
  }

  private fun downloadFiles(url: String?) {
    if (url.isNullOrEmpty()) return
    // Wraps the single name in a one-element array because copyAssetsAsync takes an array of
    // names.
    val urls = Array(1) { url }
    context?.let {
      // Setting up and starting the animation from this completion callback means playback is only
      // attempted after the copy reports done.
      FileUtil.copyAssetsAsync(it, cacheDir, urls) {

        // 全部下载完后，开始处理
        setupAnim()
      }
    }
  }
}
