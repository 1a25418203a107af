package com.example.other.chat.detail

import app.analytics.EventTracker
import analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.chat.ChatAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import callback.ChatCallback
import channel.SourceChannels
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.cache.AvatarImageCache
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GlideUtil
import com.example.config.KeyboardUtil
import com.example.config.LocaleFormatter
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.model.FeedbackNode
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus
import app.network.ApiManager
import org.json.JSONObject
import app.popup.PopupDialogs
import popupwindow.PopupBuilder

/** 聊天页面 Fragment。 */
class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {
  private val TAG = ChatFragment::class.java.simpleName

  private var initIndex: Int = 0

  private var pageSource: String = ""

  private var tagName: String? = null

  private var isShowGiftAnim = false

  private var actionSheet: com.google.android.material.bottomsheet.a_2? = null

  private var isInitialized2: Boolean = false

  private var chatId: String? = null

  private var currentGirl: Girl? = null

  /** 当前女孩信息。 */
  private var girl: Girl? = null

  /** 当前女孩 ID。 */
  private var girlId = "0"

  /** 当前女孩姓名。 */
  private var girlName = ""

  /** 当前女孩头像 URL。 */
  private var avatarUrl = ""

  /** 聊天模式：mock / real / chatGirl。 */
  private var mode = "mock"

  /** 女孩性别（仅 real / chatGirl）。 */
  private var gender = "female"

  /** 女孩备用 ID。 */
  private var fallbackId = ""

  /** 埋点参数。 */
  private var trackParam2: String? = null

  /** 视频列表。 */
  private var videoList: ArrayList<Video>? = null

  private var presenter: ChatPresenter? = null

  private val pageName: String

  private var timestamps: LongArray? = null

  private val requestCode: Int

  companion object {
    val ARG_AUTHOR_ID: String
    val ARG_NAME: String
    val ARG_AVATAR: String
    val ARG_MODE: String
    val ARG_GENDER: String
    val ARG_UDID: String
    val ARG_PAGE_SOURCE: String
    private val EXTRA_KEY: String

    /**
     * tagName is kept only in a field, not in arguments, so it is not restored when the system
     * recreates the fragment.
     */
    fun newInstance(bundle: Bundle?, tagName: String?): ChatFragment {
      val fragment = ChatFragment()
      fragment.arguments = bundle
      fragment.tagName = tagName
      return fragment
    }
  }

  private fun onKeyBack(
    v: View,
    keyCode: Int,
    keyEvent: KeyEvent
  ): Boolean {
    // Only ACTION_UP is handled. Consuming it here prevents the back action from running twice.
    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
      if (pageSource.isNotEmpty()) {
        // The result must be set before onBackPressed finishes the activity, or the caller never
        // receives it.
        activity?.setResult(4939)
      }
      activity?.onBackPressed()
      return true
    } else {
      return false
    }
  }

  /** 按聊天模式和头像数据加载头像。 */
  private fun loadAvatar(imageView: ImageView) {
    val g = girl
    if (g != null && !g.avatarList.isNullOrEmpty()) {
      // Real mode uses only the avatarUrl field and ignores avatarList entries; a blank URL shows
      // the default icon.
      if (mode == "real") {
        if (avatarUrl.isNullOrBlank()) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .into(imageView)
        } else {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(avatarUrl))
            .error(R.drawable.default_icon)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .into(imageView)
        }
      } else {
        // When the first avatar entry has a URL, loading goes through AvatarImageCache and
        // returns. Otherwise it falls back to avatarUrl, then the assistant icon, then the default
        // icon.
        if (!girl?.avatarList.isNullOrEmpty()) {
          val avatarUrl2 = girl?.avatarList?.get(0)?.url
          if (!avatarUrl2.isNullOrEmpty()) {
            val cacheManager = AvatarImageCache.getInstance()
            val girlAvatarUrl = girl?.avatarList?.get(0)?.url ?: avatarUrl
            val avatar = girl?.avatarList
            val options = RequestOptions()
              .error(R.drawable.error)
              .skipMemoryCache(false)
              .transform(CircleCrop())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
            val transitionOptions = DrawableTransitionOptions.withCrossFade()
            cacheManager.loadAvatar(girlAvatarUrl, girlId, avatar, imageView, options, transitionOptions)
            return
          }
        }
        if (!avatarUrl.isNullOrBlank()) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(avatarUrl))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transform(CircleCrop())
            .into(imageView)
        } else if (girlId == CommonConfig.instance.assistantId) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.icon_assistant_circle)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(CircleCrop())
            .error(R.drawable.icon_assistant_circle)
            .into(imageView)
        } else {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.default_icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transform(CircleCrop())
            .into(imageView)
        }
      }
    } else {
      // With no girl or an empty avatarList, the default icon is shown even when avatarUrl is set.
      GlideUtil.getRequestManager(AppManager.instance.getAppContext())
        .load(R.drawable.default_icon)
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .transform(CircleCrop())
        .error(R.drawable.default_icon)
        .into(imageView)
    }
  }

  private fun showPopup(content: String) {
    // Nothing is shown once the fragment has no context. The dialog is anchored to the message
    // list.
    context?.let {
      PopupDialogs.instance
        .showUniteDialog(it, "", content, "close", {}, false, {})
        .show(view?.findViewById<RecyclerView>(R.id.list))
    }
  }

  private fun showReportPopup(
    authorId: String,
    recyclerView: View
  ) {
    // The popup is built and shown on the main thread whatever thread calls this.
    ThreadUtils.runOnMainThread {
      val reportPopup = PopupBuilder.builder()
        .setContent(activity, R.layout.popu_report, -1, -1)
        .setCancelable(false)
        .build()

      var reason = ""

      reportPopup?.findView<RadioGroup>(R.id.group)?.setOnCheckedChangeListener { _, id ->
        when (id) {
          R.id.sexy -> reason = "sexy"
          R.id.religion -> reason = "religion"
          R.id.violence -> reason = "violence"
          R.id.fake -> reason = "fake"
          com.example.config.R.id.language -> reason = "language"
          com.example.config.R.id.content_rb -> reason = "content"
          else -> reason = "other"
        }
      }

      val editText = reportPopup?.findView<EditText>(R.id.edit_msg)

      reportPopup?.findView<View>(R.id.close)?.singleClick {
        reportPopup?.dismiss()
      }

      reportPopup?.findView<View>(R.id.report)?.singleClick {
        // "-1" marks a missing author and is rejected before any request is sent.
        if (authorId == "-1") {
          ToastUtil.instance.show2("Wrong author information")
          return@singleClick
        }

        // reason stays empty until a radio button is checked, so a report cannot be sent without a
        // choice.
        if (reason.isEmpty()) {
          ToastUtil.instance.show2("Please select a reason")
          return@singleClick
        }

        ApiManager.instance?.reportAuthor(authorId, reason, editText?.text?.toString(), "profile")
        // Other subscribers learn of the report through this event. The popup is dismissed before
        // the activity is finished.
        RxBus.get().post("REPORT_AUTHOR", authorId)
        reportPopup?.dismiss()
        activity?.finish()
      }

      reportPopup?.show(recyclerView, Gravity.CENTER, 0, 0)
    }
  }

  private fun onFeedbackItemClick(
    node: FeedbackNode,
    adapter: BaseQuickAdapter<*, *>,
    v: View,
    position: Int
  ) {
    if (!node.subNodeItemList.isNullOrEmpty()) {
      // position indexes subNodeItemList, so the tapped row must line up with that list.
      showFeedbackNode(node.subNodeItemList!![position])
    }
  }

  private fun onListTouch(v: View, event: MotionEvent): Boolean {
    // Focus is dropped here and given back in onEditTouch. Returning false lets the list still
    // scroll.
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusable = false
    activity?.let { KeyboardUtil.hideKeyboard(it) }
    hideBottomPanel()
    return false
  }

  /** 列表可见高度变小时滚动到末尾。 */
  private fun onListLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // The bottom edge moving up means the list got shorter, so the latest message is kept in view.
    if (bottom < oldBottom) {
      val recyclerView = view?.findViewById<RecyclerView>(R.id.list)
      recyclerView?.adapter?.let { adapter ->
        recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, adapter.itemCount)
      }
    }
  }

  private fun onEditTouch(v: View, event: MotionEvent): Boolean {
    LogUtil.d("edit_msg", "Touch:" + event.action)
    // Focusability is restored first because onListTouch clears it. Returning false lets the
    // EditText still handle the touch.
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusable = true
    hideBottomPanel()
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusableInTouchMode = true
    // The scroll runs 300 ms later rather than at once.
    ThreadUtils.runOnMainThreadDelayed({ scrollToBottom() }, 300L)
    return false
  }

  /**
   * 查看女孩个人主页。
   */
  private fun openAuthorDetail() {
    // Real mode never opens the profile page.
    if (mode == "real") return

    val bundle = Bundle()
    bundle.putString(AuthorFragment.KEY_INDEX, initIndex.toString())
    bundle.putString(AuthorFragment.KEY_AUTHOR_ID, girlId)
    bundle.putString(
      AuthorFragment.KEY_UDID,
      if (fallbackId.isNullOrEmpty()) girl?.udid else fallbackId
    )
    bundle.putString(AuthorFragment.KEY_AVATAR, avatarUrl)
    bundle.putString(AuthorFragment.KEY_NAME, girlName)
    bundle.putBoolean(AuthorFragment.KEY_LIKED, girl?.liked == true)
    bundle.putSerializable(AuthorFragment.KEY_GIRL, girl)
    if (!mode.isNullOrBlank()) bundle.putString(AuthorFragment.KEY_MODE, mode)
    bundle.putString(AuthorFragment.KEY_CHANNEL, SourceChannels.getChannel())

    val tracker = SensorsLogTracker
    tracker.setTertiaryPage(chatId)
    tracker.setSecondaryPage(trackParam2)
    tracker.setPrimaryPage(tagName)

    val session = UserSession
    tracker.setUdidCache(session.udid())
    tracker.setCountryCache(session.countryCode())

    // Order matters: the tertiary page is now given the secondary page set just above, so it ends
    // up as trackParam2 and the chatId set earlier does not survive. Secondary becomes the user's
    // udid and primary the country code.
    tracker.setTertiaryPage(tracker.getSecondaryPage())
    tracker.setSecondaryPage(session.udid())
    tracker.setPrimaryPage(session.countryCode())

    val intent = Intent(activity, AuthorDetailActivity::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
  }

  /**
   * 跳转到视频播放页，播放与该女孩相关的视频。
   *
   * @param girl 目标女孩实体
   */
  private fun openVideoPlay(girl: Girl) {
    // A tracking failure is only logged, so navigation still goes ahead.
    try {
      val jsonObject = JSONObject().apply {
        put(SensorsKeys.elementType(), "BUTTON")
        put(SensorsKeys.elementName(), "video_call")
        put(SensorsKeys.actionType(), "REDIRECT")
        put("page_url", "Dialogue")
        put("author_id_str", girlId)
        put(SensorsKeys.localeKey(), girl.locale ?: "")
      }
      EventTracker.getInstance().trackClick(jsonObject)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    val tracker = SensorsLogTracker
    tracker.setTertiaryPage(chatId)
    tracker.setSecondaryPage(trackParam2)
    tracker.setPrimaryPage(tagName)

    // The udid cache receives the previous country cache value, and only then is the country cache
    // overwritten with the default country code.
    tracker.setUdidCache(tracker.getCountryCache())
    tracker.setCountryCache(UserSession.defaultCountryCode())

    // The pages shift one step: tertiary takes trackParam2, secondary takes tagName, and primary
    // takes the default country code.
    tracker.setTertiaryPage(tracker.getSecondaryPage())
    tracker.setSecondaryPage(tracker.getPrimaryPage())
    tracker.setPrimaryPage(UserSession.defaultCountryCode())

    val intent = Intent(activity, PlayVideoNewActivity::class.java)
    val keys = PlayVideoNewActivity.Companion
    intent.putExtra(keys.KEY_GIRL, girl)
    intent.putExtra(keys.KEY_POSITION, -1)
    intent.putExtra(keys.KEY_FROM_CHAT, true)
    intent.putExtra(keys.KEY_PAGE_URL, "Dialogue")
    // Without a presenter, the unread count sent is 0.
    intent.putExtra(keys.KEY_UNREAD_COUNT, presenter?.getUnreadCount() ?: 0)

    // A blank mode is sent as "mock".
    if (mode.isNullOrBlank()) {
      intent.putExtra(keys.KEY_MODE, "mock")
    } else {
      intent.putExtra(keys.KEY_MODE, mode)
    }

    // Gender and author ID are only sent for real and chatGirl modes.
    if ("real" == mode || "chatGirl" == mode) {
      intent.putExtra(keys.KEY_GENDER, gender)
      intent.putExtra(keys.KEY_AUTHOR_ID, girlId)
    }

    intent.putExtra(keys.KEY_SOURCE, "chatDetail")
    intent.putExtra(keys.KEY_FROM_PAGE, "Dialogue")
    intent.putExtra(keys.KEY_UDID, if (fallbackId.isNullOrEmpty()) girlId else fallbackId)
    // The result comes back under requestCode.
    startActivityForResult(intent, requestCode)
  }

  private fun loadGirlInfo(girl: Girl) {
    // The two vertical-video sources skip filling the header.
    if (pageSource == "video_vertical_1" || pageSource == "video_vertical_2") return

    val options = RequestOptions()
      .skipMemoryCache(false)
      .diskCacheStrategy(DiskCacheStrategy.DATA)
      .transform(BorderTransform(AppManager.instance.getAppContext()))

    view?.findViewById<ImageView>(R.id.icon)?.let { imageView ->
      AvatarImageCache.getInstance().loadAvatar(
        girl.avatarList?.get(0)?.url,
        girl.authorId,
        girl.avatarList,
        imageView,
        options,
        DrawableTransitionOptions()
      )
    }

    view?.findViewById<TextView>(R.id.title_top)?.text = girl.nickname

    val country = LocaleFormatter.resolveCountryName(girl.locale, girl.authorId ?: "0")
    var countryText: String?
    try {
      // The second pass takes the first result as its input. Any throw is swallowed, so the
      // location text keeps whatever it showed before.
      countryText = LocaleFormatter.resolveCountryName(country, girl.authorId ?: "")
      view?.findViewById<AppCompatTextView>(R.id.location)?.text = countryText
    } catch (e: Throwable) {
    }

    view?.findViewById<RecyclerView>(R.id.list)?.let { recyclerView ->
      recyclerView.adapter?.let {
        (it as ChatAdapter).updateGirlInfo(girl)
        // The adapter must be a ChatAdapter. The videos shown belong to currentGirl, not to the
        // girl passed in.
        showVideos(currentGirl, videoList)
      }
    }
  }
}
