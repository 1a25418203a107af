/*
 * Keeps a DorbeVan instance that setMaskEnabled creates, and uses it to gate applyConfig. The mask
 * is applied to the given config only once setMaskEnabled has run and the plugin holder has
 * configInfo with a count above zero.
 */
package app.dorbevan

import android.opengl.GLES20
import bd.ConfigHolder
import bd.PlayerConfig
import hd.MaskLayer

class DorbeVanController(private val plugin: DorbeVanPlugin) {

  private var dorbeVan: DorbeVan? = null

  private var level = MaskLayer()
  private var quality = MaskLayer()

  /**
   * Any call, even with false, leaves a non-null dorbeVan, which is what applyConfig checks.
   */
  fun setMaskEnabled(isEnabled: Boolean) {
    val anim = DorbeVan(isEnabled)
    dorbeVan = anim
    // Turns off depth testing on the GL context that is current on the calling thread, so this
    // needs a thread with a current context.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST)
  }

  fun applyConfig(config: PlayerConfig) {
    // Returns without applying anything when the plugin holder has no configHolder.
    val h: ConfigHolder = plugin.holder.configHolder ?: return
    val config2 = h.configInfo
    if (config2 != null && config2.count > 0 && dorbeVan != null) {
      config.applyMask()
    }
  }

  companion object
}
