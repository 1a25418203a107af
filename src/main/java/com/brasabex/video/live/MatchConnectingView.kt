/*
 * Builds the screen shown while a matched call connects: a circular progress ring, the other
 * user's avatar, name, country, age with a gender icon, and an optional hang-up button. show()
 * inflates the layout into the given container and stores its child views in fields.
 * setHangUpVisible, bindUser and startProgress only act on those fields, so they do nothing until
 * show() has run.
 */
package com.brasabex.video.live

import android.content.Context
import android.graphics.Color
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CountryNameResolver
import com.example.config.GlideUtil
import com.example.config.model.VideoCallBean
import com.example.config.singleClick
import com.example.config.view.CircleProgressView
import com.example.config.view.RoundImageView

class MatchConnectingView(view: ViewGroup, context: Context) {
    private var progressView: CircleProgressView? = null
    private var avatarView: RoundImageView? = null
    private var nameView: TextView? = null
    private var ageView: TextView? = null
    private var countryView: TextView? = null
    private var hangUpView: ImageView? = null
    private var container: ViewGroup? = view
    private var context: Context? = context
    private val cacheDir: String by lazy {
      context?.getExternalFilesDir(null)?.absolutePath
        ?: Environment.getExternalStorageDirectory().path
    }

  fun show() {
    context?.let {
      // Inflated without a parent, so the root's layout_ attributes are not applied, and addView
      // below gives it the container's default layout params.
      val view = LayoutInflater.from(it).inflate(R.layout.layout_match_connecting, null)
      progressView = view.findViewById(R.id.progress_bar)
      avatarView = view.findViewById(R.id.avatar_iv)
      nameView = view.findViewById(R.id.user_name)
      ageView = view.findViewById(R.id.age_tv)
      countryView = view.findViewById(R.id.contry_tv)
      hangUpView = view.findViewById(R.id.loading_hang_up)
      progressView?.setNormalColor(Color.parseColor("#FFFFFF"))
      progressView?.setProgressColor(Color.parseColor("#30D8A9"))
      // Clearing first means a second call to show() replaces the earlier connecting layout
      // instead of stacking another copy beside it.
      container?.removeAllViews()
      container?.addView(view)
    }
  }

  fun setHangUpVisible(visible: Boolean, listener: OnHangUpListener?) {
    if (visible) {
      hangUpView?.visibility = View.VISIBLE
      // The handler is attached again each time the button is made visible; with a null listener
      // the button shows but a tap calls nothing.
      hangUpView?.singleClick { listener?.onHangUp() }

    } else {
      hangUpView?.visibility = View.GONE

    }
  }
  /**
   * A null user returns at once and leaves every field showing its previous values.
   */
  fun bindUser(user: VideoCallBean?) {
    user?.let {
      context?.let {
        // 加载头像
        avatarView?.let { avatar ->
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(user.avatar))
            .error(R.drawable.default_icon_round)
            .into(avatar)
        }
       // 设置用户名
        nameView?.text = user.nickname

        //设置国家
        countryView?.text = CountryNameResolver.resolveCountryLabel(user.locale,"1");

        // 设置年龄
        ageView?.text = "${user.age}"
        // 设置性别图标
        user.gender?.takeIf { it.isNotEmpty() }?.let { gender ->
          if (gender == "female") {
            // Only the exact string "female" gets the female icon; any other non-empty value, such
            // as "Female", gets the male icon, and a null or empty gender keeps whatever drawable
            // was set before.
            ageView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_female, 0, 0, 0)
          } else {
            ageView?.setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.profile_icon_male,
              0,
              0,
              0
            )
          }
        }
      }
    }
  }

  fun startProgress(){
    progressView?.animateProgress(100,1000)
    // Progress updates are forwarded to onProgressChanged with their current and total values.
    progressView?.setOnChangeListener { current, total ->
      onProgressChanged(current, total)
    }
  }
  private fun onProgressChanged(current: Float, total: Float) {
  }

  /**
   * Supplied through setHangUpVisible and called when the visible hang-up button is tapped.
   */
  interface OnHangUpListener {
    fun onHangUp()
  }
}
