/*
 * Shows one author's profile page: avatar or moments banner, name, age, location, like button,
 * message and video-call entries, and a three-column grid of the author's videos. onCreate
 * captures the tracker's entry pages, builds MatchPresenterImpl over the shared AuthorRepository,
 * seeds it with any Girl passed in the arguments, then readArguments fills the id, udid, name and
 * type fields with the girl as fallback. onViewCreated runs setupClickListeners and then
 * loadVideos, and the presenter answers through the MatchView callbacks (onGirlLoaded, showVideos,
 * showMoments, showEmpty, showVideoDetail). The fragment and VideoAdapter share videoList, and
 * RxBus subscribers on the FOLLOW_EVENT, RANK_TO_VIDEO_CALL, UPDATE_CARD_USED and UNLOCK_GIRL tags
 * update the like icon, start a call, reload videos or unlock the author.
 */
package com.example.other.author.matchX

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.ChatKeys
import app.constants.DeviceInfoKeys
import app.constants.RecommendTags
import constants.SourceChannels
import app.constants.VideoSwipeEvents
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.cache.AvatarImageCache
import com.example.coin.ui.add.AddVipActivity
import com.example.config.AuthorImageLoadListener
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.CountryNameResolver
import com.example.config.GlideUtil
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BasePayFragment
import com.example.config.follow.FollowModule
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.Girl
import com.example.config.model.MomentsModelList
import com.example.config.model.PlayVideos
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.VideoAdapter
import com.example.other.author.AuthorFragment
import com.example.other.author.AuthorRepository
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.newplay.play.PlayActivityNew
import com.example.other.play.PlayVideoNewActivity
import app.analytics.ClickNameConfig
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.follow.FollowModel
import app.home.PlayNewFragment
import app.popup.PopupDialogs
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.thread.EventThread
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.bugly.crashreport.CrashReport
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

/**
 * 作者详情页面（Fragment 形式）
 *
 * 显示指定作者的头像、昵称、作品视频列表
 * 支持点赞、关注、私信、视频通话等功能
 */
class AuthorFragmentMatchX : BasePayFragment(), MatchView {

    private val param1 = "param1"
    private val param2 = "param2"

    /**
     * Assigned in onCreate before readArguments runs, and replaceable through onResult; every
     * handler reads the author through presenter.getGirl(), so touching it before onCreate throws
     * because it is lateinit.
     */
    lateinit var presenter: MatchPresenter

    /**
     * Swaps in a supplied presenter; all later loads and getGirl() reads go to the new instance.
     */
    override fun onResult(value: MatchPresenter) {
        presenter = value
    }
    /**
     * Created in onCreate and released in onDestroyView; the like button sends follow and unfollow
     * requests through it.
     */
    private var followModule: FollowModule? = null
    /**
     * Set only when the arguments carry a position of 0 or more; startVideoCall forwards it only
     * when non-null.
     */
    private var position: Int? = null
    private var isInBlock = false
    /**
     * True while the unliked icon is shown (showDislikedState sets true, showLikedState sets
     * false); isLiked() returns it, so a like click sends FOLLOW when it is true and UNFOLLOW when
     * it is false.
     */
    private var state = false
    /**
     * Set when Glide fails to load the avatar; onGirlLoaded checks it to retry the thumbnail
     * through AvatarImageCache.
     */
    private var serverError = false
    /**
     * False from onCreate and true from onDestroyView; loadVideos uses it to pick between a normal
     * cached load and a cache-clearing reload.
     */
    private var isViewDestroyed = false
    private var entryPrimaryPage = ""
    private var entrySecondaryPage = ""
    private var entryTertiaryPage = ""
    private var mSourceChannel = SourceChannels.defaultChannel
    private var label = RecommendTags.other
    /**
     * "-1" marks an unknown author; readArguments and onGirlLoaded overwrite it, and loadVideos
     * and the banner click test against "-1" before using it.
     */
    private var creatorId = "-1"
    /**
     * Replaced by creatorId when empty or "-1"; loadVideos uses its length to choose between a
     * cached video load and a full author load.
     */
    private var udid = ""
    private var unLockWhatsappNum = ""
    private var avatarUrl = ""
    private var nickName = ""
    private var videoId = "0"
    private var mAuthorType = ""
    /**
     * "0" or blank means no age came with the arguments, so onGirlLoaded shows the girl's own age
     * instead.
     */
    private var ages = "0"
    /**
     * Shared by reference with VideoAdapter and with PlayVideos for the player; this fragment
     * never adds to it itself, so it reads the list only to decide what is visible.
     */
    private val videoList = ArrayList<Video>()
    /**
     * Receives taps from the grid cells built by VideoAdapter; each handler runs its action first
     * and its tracking afterwards.
     */
    private var videoAdapterCallback: VideoAdapter.AdapterCallback = object : VideoAdapter.AdapterCallback {
        override fun onVideoClick(video: Video, position: Int) {
            // Hands the tap to the presenter, which may answer with showVideoDetail; the tracking
            // that follows swallows JSON errors so they cannot break the click.
            presenter.onVideoClick(video, position)
            // 埋点（额外的扩展埋点）
            val obj = JSONObject()
            try {
                obj.put(SensorsKeys.elementName, "author_video")
                obj.put(SensorsKeys.elementType, "CARD")
                obj.put(SensorsKeys.action, "REDIRECT")
                obj.put(SensorsKeys.authorIdKey, getAuthorId())
                val locale = presenter.getGirl()?.locale ?: ""
                obj.put(SensorsKeys.localeKey, locale)
                obj.put("video_id", video.id) // 视频 ID
                obj.put("page_url", getAuthorPageName()) // 页面名
                // 标签
                val jsonArray = JSONArray()
                // A null or empty tag list leaves the array empty, so tag_name is always sent.
                if (video.tagList?.isNotEmpty() == true) {
                    for (i in video.tagList.indices) {
                        jsonArray.put(video.tagList[i].name)
                    }
                }
                obj.put("tag_name", jsonArray)
                obj.put("card_type", "video_card")
                EventTracker.getInstance().trackClick(obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPictureClick(video: Video, position: Int) {
            // Unlike onVideoClick, this opens the player directly without asking the presenter.
            openVideoPlayer(video, position)
            // 神策上报
            SensorsLogTracker.logClickEvent(
                getAuthorPageName(),
                presenter.getGirl(),
                ClickNameConfig.getInstance().clickSource,
                SensorsLogConst.ClickElement.CARD.name,
                SensorsLogConst.ClickAction.REDIRECT.name,
                SensorsLogSender.Events.CLICK
            )
        }

        override fun onContactAuthor(authorId: String) {
            // VIP users only get the grid redrawn so the adapter can show unlocked content;
            // everyone else gets the VIP popup, whose confirm action opens AddVipActivity. The
            // click event is tracked in both cases.
            if (CommonConfig.INSTANCE.isVip) {
                refreshAdapter()
            } else {
                if (context != null) {
                    val dialog = PopupDialogs.showVipGuidePopup(
                        context!!,
                        "Want to discover more of her secrets?",
                        "Regular guys can’t do it,but VIPs can.You’re not regular guys,right?",
                        "Yes",
                        "Later",
                        {
                            SensorsLogTracker.setUdidCache(UserSession.getInstance().guestUdid)
                            SensorsLogTracker.setCountryCache(UserSession.getInstance().vipEntry)
                            val intent = Intent(context, AddVipActivity::class.java)
                            intent.putExtra("PARAMS_ARG1", TrackEventNames.unlockProfileSecret)
                            startActivity(intent)
                        },
                        true
                    )
                    // The popup is anchored at the video list; requireView() throws if the view is
                    // already gone.
                    dialog.show(requireView().findViewById(R.id.list))
                }
            }
            val obj = JSONObject()
            try {
                obj.put(SensorsKeys.elementType, "CARD")
                obj.put(SensorsKeys.elementName, "unlock_the_video")
                obj.put("page_url", getAuthorPageName()) // 页面名
                obj.put("author_id_str", authorId)
                val locale = presenter.getGirl()?.locale ?: ""
                obj.put(SensorsKeys.localeKey, locale)
                EventTracker.getInstance().trackClick(obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private var clickTimes: LongArray = LongArray(10)

    /**
     * 从 Bundle 读取参数
     */
    private fun readArguments() {
        // Without arguments every field keeps its default, and the girl fallbacks below are
        // skipped as well.
        val bundle = arguments ?: return

        // Presence is checked with get(), so a missing key keeps the default; a present but
        // non-string value makes getString return null, giving "" for the channel and
        // RecommendTags.other for the label.
        if (bundle.get(SOURCE_CHANNEL_KEY) != null) {
            mSourceChannel = bundle.getString(SOURCE_CHANNEL_KEY) ?: ""
        }
        if (bundle.get(ARG_LABEL_KEY) != null) {
            label = bundle.getString(ARG_LABEL_KEY) ?: RecommendTags.other
        }

        if (bundle.get(ARG_VIDEO_ID_KEY) != null) {
            videoId = bundle.getString(ARG_VIDEO_ID_KEY, "-1") ?: "-1"
        }

        // Each field prefers the argument and falls back to the girl that onCreate stored in the
        // presenter: her first avatar URL, her nickname, and her ids.
        avatarUrl = bundle.getString(ARG_AUTHOR_AVATAR_KEY)
            ?: presenter.getGirl()?.avatarList?.get(0)?.url ?: ""
        nickName = bundle.getString(ARG_AUTHOR_NAME_KEY)
            ?: presenter.getGirl()?.nickname ?: ""
        creatorId = bundle.getString(ARG_AUTHOR_ID_KEY)
            ?: presenter.getGirl()?.authorId ?: "-1"
        udid = bundle.getString(ARG_AUTHOR_UDID_KEY)
            ?: presenter.getGirl()?.udid ?: "-1"

        // Example: with no udid argument and a girl whose udid is null, udid becomes "-1" and is
        // then replaced by a creatorId such as "12345", which loadVideos sees as short (5 chars)
        // and loads from the cache.
        if (udid.isEmpty() || udid == "-1") {
            udid = creatorId
        }
        ages = bundle.getString(ARG_AUTHOR_AGE_KEY, "0") ?: "0"
        unLockWhatsappNum = bundle.getString(UNLOCK_WHATSAPP_NUM_KEY, "") ?: ""
        mAuthorType = bundle.getString(ARG_AUTHOR_TYPE_KEY, "") ?: ""
        state = bundle.getBoolean(ARG_AUTHOR_LIKED_KEY, false)
        // For chatGirl authors the resolved id is written back into the girl, so later reads of
        // girl.authorId match creatorId.
        if ("chatGirl" == mAuthorType) {
            presenter.getGirl()?.authorId = creatorId
        }

        // -1 is the missing-value default, which leaves position null.
        val temPos = bundle.getInt(PlayVideoNewActivity.positionKey, -1)
        if (temPos >= 0) {
            position = temPos
        }
    }

    /**
     * 设置视频列表
     */
    private fun setupList() {
        // Builds a new adapter over videoList each call; the private tip is shown only when
        // videoList already has items.
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (null != list) {
            // Only onGirlLoaded calls this, after presenter.getGirl() is known, so the adapter can take
            // it.
            list.adapter = VideoAdapter(
                videoList, presenter.getGirl()!!, videoAdapterCallback, ChatKeys.author
            )
        }
        val privateTip = view?.findViewById<TextView>(R.id.private_tip)
        if (videoList.isNotEmpty()) {
            privateTip?.visibility = View.VISIBLE
        } else {
            privateTip?.visibility = View.GONE
        }
    }

    /**
     * 加载作者头像缩略图
     */
    private fun loadThumb() {
        // Returns silently when there is no view; the URL prefers the girl's first avatar over the
        // avatarUrl argument, and the author id and avatar list go to AvatarImageCache, which
        // shows the error drawable on failure.
        val ivThumbnail = view?.findViewById<ImageView>(R.id.thumb) ?: return
        AvatarImageCache.getInstance().loadAvatar(
            presenter.getGirl()?.avatarList?.get(0)?.url ?: avatarUrl,
            presenter.getGirl()?.authorId,
            presenter.getGirl()?.avatarList,
            ivThumbnail,
            RequestOptions().error(R.drawable.error)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA),
            DrawableTransitionOptions()
        )
    }

    private fun openVideoPlayer(video: Video, position: Int) {
        // Packs the whole videoList with the girl, her locked flag, the tapped position and the
        // author id and type, so the player can page from the tapped video; does nothing when
        // detached. showVideoDetail builds the same bundle.
        if (context != null) {
            val bundle = Bundle()
            val playVideos = PlayVideos(videoList)
            bundle.putSerializable(PlayNewFragment.getParamListKey(), playVideos)
            bundle.putSerializable(PlayNewFragment.getArgDataKey(), presenter.getGirl())
            bundle.putBoolean(PlayNewFragment.getLockedKey(), presenter.getGirl()?.locked ?: false)
            bundle.putInt(PlayNewFragment.getPositionKey(), position)
            bundle.putString(PlayNewFragment.getAuthorIdKey(), creatorId)
            bundle.putString(PlayNewFragment.getAuthorTypeKey(), mAuthorType)
            val intent = Intent(context, PlayActivityNew::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Sends the author's id, name, first avatar, full Girl and type to ChatDetailActivity; the
     * gender extra "female" is added only for the chatGirl and mock types.
     */
    private fun openChat(girl: Girl) {
        SensorsLogTracker.setTertiaryPage(entryPrimaryPage)
        SensorsLogTracker.setSecondaryPage(entrySecondaryPage)
        SensorsLogTracker.setPrimaryPage(entryTertiaryPage)
        SensorsLogTracker.setUdidCache(UserSession.getInstance().udid)
        SensorsLogTracker.setCountryCache(UserSession.getInstance().country)
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.getInstance().udid)
        SensorsLogTracker.setPrimaryPage(UserSession.getInstance().country)
        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, mAuthorType)
        if ("chatGirl" == mAuthorType || "mock" == mAuthorType) {
            bundle.putString(ChatDetailActivity.genderKey, "female")
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * skipLog suppresses the click event, and a non-empty sourcePage replaces the entry page as
     * primary page; the only caller here uses the defaults.
     */
    private fun startVideoCall(girl: Girl, skipLog: Boolean = false, sourcePage: String? = null) {
        if (!skipLog) {
            val obj = JSONObject()
            try {
                obj.put(SensorsKeys.elementType, "BUTTON")
                obj.put(SensorsKeys.elementName, "video_call")
                obj.put(SensorsKeys.action, "REDIRECT")
                obj.put("page_url", AUTHOR_PAGE_NAME)
                obj.put("author_id_str", creatorId)
                EventTracker.getInstance().trackClick(obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        SensorsLogTracker.setTertiaryPage(entryPrimaryPage)
        SensorsLogTracker.setSecondaryPage(entrySecondaryPage)
        if (sourcePage.isNullOrEmpty()) {
            SensorsLogTracker.setPrimaryPage(entryTertiaryPage)
        } else {
            SensorsLogTracker.setPrimaryPage(sourcePage)
        }
        SensorsLogTracker.setUdidCache(SensorsLogTracker.getCountryCache())
        SensorsLogTracker.setCountryCache(UserSession.getInstance().videoCallEntry)
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(SensorsLogTracker.getTertiaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.getInstance().videoCallEntry)
        // The current activity from AppManager is the Intent context, the index extra is always
        // -1, and the position extra is added only when the arguments supplied one.
        val intent = Intent(AppManager.getCurrentActivity(), PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        intent.putExtra(PlayVideoNewActivity.indexKey, -1)
        intent.putExtra(PlayVideoNewActivity.fromKey, "author")
        intent.putExtra(PlayVideoNewActivity.authorIdKey, creatorId)
        intent.putExtra(PlayVideoNewActivity.udidKey, udid)
        intent.putExtra(PlayVideoNewActivity.authorTypeKey, mAuthorType)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        intent.putExtra(PlayVideoNewActivity.sourcePageKey, "author")
        position?.let {
            intent.putExtra(PlayVideoNewActivity.positionKey, it)
        }
        startActivity(intent)
    }

    /**
     * 显示未点赞状态
     * @param type 非空时播放 SVGA 动画
     */
    fun showDislikedState(type: String = "") {
        // Shows the unliked icon and sets state to true; an empty type stops at the icon swap,
        // while a non-empty type hides the static icon and plays author_dislike.svga once in
        // to_follow.
        state = true
        view?.findViewById<ImageView>(R.id.like)
            ?.setImageResource(R.drawable.icon_author_like)

        if (type.isNotEmpty()) {
            val svgaImageView = view?.findViewById<SVGAImageView>(R.id.to_follow) ?: return
            requireView().findViewById<ImageView>(R.id.like).visibility = View.INVISIBLE
            svgaImageView.callback = object : SVGACallback {
                override fun onPause() {}

                override fun onFinished() {
                    svgaImageView.visibility = View.INVISIBLE
                    svgaImageView.clear()
                    view?.findViewById<ImageView>(R.id.like)?.visibility = View.VISIBLE
                }

                override fun onStep(frame: Int, percentage: Double) {}

                override fun onRepeat() {}
            }
            val context = svgaImageView.context ?: return
            SVGAParser(context).decodeFromAssets("author_dislike.svga", object : SVGAParser.ParseCompletion {
                override fun onError() {
                    svgaImageView.visibility = View.INVISIBLE
                    view?.findViewById<ImageView>(R.id.like)?.visibility = View.VISIBLE
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaImageView.visibility = View.VISIBLE
                    // One loop makes onFinished fire after a single play, which hides and clears
                    // the SVGA view and shows the static icon again; onError restores the icon the
                    // same way when decoding fails.
                    svgaImageView.loops = 1
                    svgaImageView.setVideoItem(videoItem)
                    svgaImageView.stepToFrame(0, true)
                }
            })
        }
    }

    /**
     * 显示已点赞状态
     * @param type 非空时播放 SVGA 动画
     */
    fun showLikedState(type: String = "") {
        // Mirror of showDislikedState: liked icon, state set to false, and author_like.svga for
        // the animation.
        state = false
        view?.findViewById<ImageView>(R.id.like)
            ?.setImageResource(R.drawable.icon_author_liked)

        // setupClickListeners and onGirlLoaded pass no type and only swap the icon; the
        // FOLLOW_EVENT handler passes "start" to animate.
        if (type.isEmpty()) return
        val svgaImageView = view?.findViewById<SVGAImageView>(R.id.to_follow) ?: return
        requireView().findViewById<ImageView>(R.id.like).visibility = View.INVISIBLE
        svgaImageView.callback = object : SVGACallback {
            override fun onPause() {}

            override fun onFinished() {
                svgaImageView.visibility = View.INVISIBLE
                svgaImageView.clear()
                view?.findViewById<ImageView>(R.id.like)?.visibility = View.VISIBLE
            }

            override fun onStep(frame: Int, percentage: Double) {}

            override fun onRepeat() {}
        }
        val context = svgaImageView.context ?: return
        SVGAParser(context).decodeFromAssets("author_like.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
                svgaImageView.visibility = View.INVISIBLE
                view?.findViewById<ImageView>(R.id.like)?.visibility = View.VISIBLE
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaImageView.visibility = View.VISIBLE
                svgaImageView.loops = 1
                svgaImageView.setVideoItem(videoItem)
                svgaImageView.stepToFrame(0, true)
            }
        })
    }

    /**
     * 初始化视图内容与点击事件
     */
    fun setupClickListeners() {
        // Called from onViewCreated before loadVideos, so every button is wired before any data
        // arrives.
        view?.findViewById<ImageView>(R.id.back)?.singleClick {
            activity?.onBackPressed()
        }
        val privateTip = view?.findViewById<TextView>(R.id.private_tip)
        if (privateTip != null) {
            // Same VIP gate as onContactAuthor: VIPs get a redraw and others the VIP popup, but no
            // click is tracked here.
            privateTip.singleClick {
                if (CommonConfig.INSTANCE.isVip) {
                    refreshAdapter()
                } else {
                    if (context != null) {
                        PopupDialogs.showVipGuidePopup(
                            context!!,
                            "Want to discover more of her secrets?",
                            "Regular guys can’t do it,but VIPs can.You’re not regular guys,right?",
                            "Yes",
                            "Later",
                            {
                                SensorsLogTracker.setUdidCache(UserSession.getInstance().guestUdid)
                                SensorsLogTracker.setCountryCache(UserSession.getInstance().vipEntry)
                                val intent = Intent(context, AddVipActivity::class.java)
                                intent.putExtra("PARAMS_ARG1", TrackEventNames.unlockProfileSecret)
                                startActivity(intent)
                            },
                            true
                        ).show(requireView().findViewById(R.id.list))
                    }
                }
            }
        }
        if (nickName.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.author_name)?.text = nickName
        }
        // Example: ARG_AUTHOR_LIKED true sets state true, showLikedState sets it back to false
        // with the liked icon, and with no girl the later check does not run again, so the page
        // ends liked with state false.
        if (state) {
            showLikedState()
        } else {
            showDislikedState()
        }
        // A known girl's liked flag overrides the argument; with no girl and no true argument, the
        // unliked icon is shown.
        val girl = presenter.getGirl()
        if (girl != null) {
            if (girl.liked) {
                showLikedState()
            } else {
                showDislikedState()
            }
        } else if (arguments?.getBoolean(ARG_AUTHOR_LIKED_KEY, false) != true) {
            showDislikedState()
        }
        // Sends FOLLOW while the unliked icon is shown and UNFOLLOW while the liked icon is shown;
        // the icon changes only when the FOLLOW_EVENT result comes back.
        view?.findViewById<ImageView>(R.id.like)?.singleClick {
            val isLiked: Boolean = isLiked()
            getFollowModule()?.setFollowState(
                if (!isLiked) FollowModule.FollowType.UNFOLLOW else FollowModule.FollowType.FOLLOW,
                getAuthorId(),
                presenter.getGirl()?.locale ?: "",
                presenter.getGirl()?.nickname ?: "")
        }

        // When the girl came with the arguments, the profile is filled at once instead of waiting
        // for the presenter.
        if (presenter.getGirl() != null) onGirlLoaded()
        val url = avatarUrl
        val author_id = creatorId.toLongOrNull()
        // Loads the avatarUrl argument into the thumbnail through the app context, keeping memory
        // cache and disk-caching the source data.
        GlideUtil.getRequestManager(AppManager.getInstance().appContext).load(CacheKeyGlideUrl(url))
            .listener(object : AuthorImageLoadListener(author_id, url, null) {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the flag is set; if the girl is already known, loadThumb retries
                    // 100 ms later with her avatar list, otherwise onGirlLoaded retries once she
                    // arrives. The super result is returned unchanged.
                    setServerError(true)
                    if (presenter.getGirl() != null) {
                        ThreadUtils.runOnMainThreadDelayed({
                            loadThumb()
                        }, 100)
                    }
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(requireView().findViewById<ImageView>(R.id.thumb))
        val list = view?.findViewById<RecyclerView>(R.id.list)
        // Three videos per row; nested scrolling is turned off for the list.
        list?.layoutManager = GridLayoutManager(context, 3)
        list?.isNestedScrollingEnabled = false

        // Opens chat only once a girl is loaded; onGirlLoaded later binds this container again
        // with its own handler.
        val imMessageWrap = view?.findViewById<ConstraintLayout>(R.id.message)
        if (imMessageWrap != null) {
            imMessageWrap.singleClick {
                val girl = presenter.getGirl()
                if (girl != null) {
                    openChat(girl)
                    // 埋点（额外的扩展埋点）
                    val obj = JSONObject()
                    try {
                        obj.put(SensorsKeys.elementName, "message")
                        obj.put(SensorsKeys.elementType, "BUTTON")
                        obj.put(SensorsKeys.action, "REDIRECT")
                        obj.put("author_id_str", getAuthorId())
                        obj.put("page_url", getAuthorPageName()) // 页面名
                        obj.put("page_url_parameter", "author_id=" + getAuthorId())
                        EventTracker.getInstance().trackClick(obj)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        val videoCallWrap = view?.findViewById<ConstraintLayout>(R.id.video_call)
        if (videoCallWrap != null) {
            // Offers a popup for a known girl whose two actions either open AddVipActivity for the
            // popVideoCall entry or call startVideoCall; it is shown on rootView and skipped when
            // that is null. RANK_TO_VIDEO_CALL reaches this through performClick.
            videoCallWrap.singleClick {
                val girl = presenter.getGirl()
                if (girl != null) {
                    if (context != null) {
                        val dialog = PopupDialogs.showMakeVideoCallPopup(
                            context!!,
                            girl,
                            {
                                SensorsLogTracker.setUdidCache(UserSession.getInstance().guestUdid)
                                SensorsLogTracker.setCountryCache(UserSession.getInstance().vipEntry)
                                val intent = Intent(context, AddVipActivity::class.java)
                                intent.putExtra("PARAMS_ARG1", TrackEventNames.popVideoCall)
                                startActivity(intent)
                            },
                            { startVideoCall(girl) }
                        )
                        val rootView = rootView ?: return@singleClick
                        dialog.show(rootView)
                    }
                }
            }
        }
    }

    fun getAuthorId(): String {
        return creatorId
    }

    fun getAuthorType(): String {
        return mAuthorType
    }

    fun isBlocked(): Boolean {
        return isInBlock
    }

    fun getEntryPrimaryPage(): String {
        return entryPrimaryPage
    }

    fun getEntrySecondaryPage(): String {
        return entrySecondaryPage
    }

    fun getEntryTertiaryPage(): String {
        return entryTertiaryPage
    }

    fun getFollowModule(): FollowModule? {
        return followModule
    }

    fun isLiked(): Boolean {
        return state
    }

    fun setServerError(error: Boolean) {
        serverError = error
    }

    /**
     * 加载视频列表
     */
    fun loadVideos() {
        // chatGirl authors are always loaded by udid; other authors use a udid of 10 chars or
        // fewer as a sign to load cached videos by creatorId (or the girl's authorId when that is
        // "-1"), and a longer udid loads the full author.
        if (mAuthorType.isNullOrBlank().not() && mAuthorType == "chatGirl") {
            presenter.loadGirl(udid, 1)
            return
        }
        if (udid.isEmpty() || udid.length <= 10) {
            if (!isViewDestroyed) {
                if (creatorId != "-1") {
                    presenter.loadCachedVideos(creatorId, videoId)
                } else {
                    val girl = presenter.getGirl()
                    if (girl != null) {
                        presenter.loadCachedVideos(girl.authorId, videoId)
                    }
                }
            } else {
                // Once the view has been destroyed, a reload happens only when nothing was loaded
                // and a girl is known; the presenter cache is cleared first so the reload hits the
                // repository again.
                if (videoList.isEmpty()) {
                    // 重新加载
                    if (presenter.getGirl() != null) {
                        presenter.clearCache()
                        presenter.loadCachedVideos(creatorId, videoId)
                    }
                }
            }
        } else {
            presenter.loadGirl(udid, 1)
        }
    }

    /**
     * Only redraws the existing adapter's rows; it loads nothing, and the cast assumes the list
     * holds a VideoAdapter.
     */
    fun refreshAdapter() {
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null) {
            val adapter = list.adapter
            if (adapter != null) {
                (adapter as VideoAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * Creates the adapter if setupList has not run yet, then appends the new page of videos
     * through it.
     */
    override fun showVideos(t: ArrayList<Video>) {
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null) {
            var adapter = list.adapter
            if (adapter == null) {
                // getGirl()!! throws when no girl is loaded; the exception is reported to
                // CrashReport, the adapter stays null and this batch is not appended.
                try {
                    adapter = VideoAdapter(
                        videoList, presenter.getGirl()!!, videoAdapterCallback, ChatKeys.author
                    )
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter = adapter
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }
            if (adapter != null) {
                (adapter as VideoAdapter).appendVideos(t)
            }
        }
        // Visibility follows videoList after the append, so an empty result hides both the grid
        // and the private tip.
        val videoListView = view?.findViewById<RecyclerView>(R.id.list)
        val privateTip = view?.findViewById<TextView>(R.id.private_tip)
        if (videoList.isNotEmpty()) {
            videoListView?.visibility = View.VISIBLE
            privateTip?.visibility = View.VISIBLE
        } else {
            videoListView?.visibility = View.GONE
            privateTip?.visibility = View.GONE
        }
    }

    /**
     * Hides the list only when nothing was loaded before, so videos already shown stay visible.
     */
    override fun showEmpty() {
        if (videoList.isEmpty()) {
            view?.findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.private_tip)?.visibility = View.GONE
        }
    }

    override var pageName: String = AUTHOR_PAGE_NAME

    /**
     * Returns the base class's disposables8, which onCreate also hands to the repository, so both
     * share one subscription container.
     */
    override fun getDisposables(): CompositeDisposable? {
        return disposables8
    }

    /**
     * The base pay flow sets pageId; only the WhatsApp and unlock pages trigger a presenter call
     * here, and other ids do nothing.
     */
    override fun onEnoughClick() {
        when (pageId) {
            "coinsPerWhatsapp" -> presenter.getWhatsapp(creatorId)
            "unlockAuthor" -> presenter.unlockGirl(creatorId)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captures the tracker's pages at creation, before this page changes them; openChat,
        // startVideoCall and onDestroyView reuse these values.
        entryPrimaryPage = SensorsLogTracker.getPrimaryPage()
        entrySecondaryPage = SensorsLogTracker.getSecondaryPage()
        entryTertiaryPage = SensorsLogTracker.getTertiaryPage()
        // Incremented on every creation of this fragment.
        CommonConfig.INSTANCE.appOpenCount = CommonConfig.INSTANCE.appOpenCount + 1
        isViewDestroyed = false
        followModule = FollowModule(AUTHOR_PAGE_NAME, VideoSwipeEvents.other)
        val repository = AuthorRepository.getOrCreate()
        repository.disposables = disposables8
        // The presenter must exist and hold the girl from the arguments before readArguments runs.
        // readArguments reads presenter.getGirl() for its fallbacks and writes the chatGirl id into it.
        presenter = MatchPresenterImpl(repository, this)
        if (arguments?.get(ARG_DATA_KEY) != null) {
            presenter.setGirl(arguments?.get(ARG_DATA_KEY) as Girl)
            // The passed girl keeps everything except roomInfo, which is cleared.
            presenter.getGirl()?.roomInfo = null
        }
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept and returned again when the view is recreated, so fields set
        // on its children carry over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_author_matchx, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        SensorsLogTracker.setTertiaryPage(entryPrimaryPage)
        SensorsLogTracker.setSecondaryPage(entrySecondaryPage)
        SensorsLogTracker.setPrimaryPage(entryTertiaryPage)
        SensorsLogTracker.setCountryCache(UserSession.getInstance().guestUdid)
        SensorsLogTracker.setUdidCache(UserSession.getInstance().guestUdid)
        SensorsLogTracker.setPrimaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(SensorsLogTracker.getTertiaryPage())
        SensorsLogTracker.setTertiaryPage(UserSession.getInstance().guestUdid)
        // The flag is set before super runs, and the follow module is released only after it.
        isViewDestroyed = true
        super.onDestroyView()
        followModule?.release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the gap view's height to the status bar height so content starts below the
        // transparent bar; skipped when not attached to an activity.
        val act = this.activity
        if (act != null) {
            StatusBarUtil.setTransparentStatusBar(act)
            val tv = requireView().findViewById<View>(R.id.gap_line1)
            val v = tv.layoutParams
            v.height = StatusBarUtil.getStatusBarHeight(act)
        }
        // The order matters: setupClickListeners may call onGirlLoaded and build the adapter
        // before loadVideos asks for more data.
        setupClickListeners()
        loadVideos()
    }


    override fun showGirl(it: Girl?) {

    }

    @com.hwangjr.rxbus.annotation.Subscribe(
        tags = [com.hwangjr.rxbus.annotation.Tag("FOLLOW_EVENT")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Shows the follow result message (empty when null) and animates the icon to match
     * followState.
     */
    fun showFollowState(followModel: FollowModel) {
        ToastUtil.show(followModel.followMessage ?: "")
        if (followModel.followState) {
            showLikedState("start")
        } else {
            showDislikedState("start")
        }
    }

    @com.hwangjr.rxbus.annotation.Subscribe(
        tags = [com.hwangjr.rxbus.annotation.Tag("RANK_TO_VIDEO_CALL")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Simulates a tap on the video-call container so the popup flow runs; does nothing without a
     * view.
     */
    fun toVideoall(s: String) {
        view?.findViewById<ConstraintLayout>(R.id.video_call)?.performClick()
    }


    override fun showSimilarGirls(girls: ArrayList<Girl>?, position: Int) {

    }

    /**
     * The presenter's answer to onVideoClick; it opens the same player with the same bundle as
     * openVideoPlayer.
     */
    override fun showVideoDetail(video: Video, position: Int) {
        if (context != null) {
            val bundle = Bundle()
            val playVideos = PlayVideos(videoList)
            bundle.putSerializable(PlayNewFragment.getParamListKey(), playVideos)
            bundle.putSerializable(PlayNewFragment.getArgDataKey(), presenter.getGirl())
            bundle.putBoolean(PlayNewFragment.getLockedKey(), presenter.getGirl()?.locked ?: false)
            bundle.putInt(PlayNewFragment.getPositionKey(), position)
            bundle.putString(PlayNewFragment.getAuthorIdKey(), creatorId)
            bundle.putString(PlayNewFragment.getAuthorTypeKey(), mAuthorType)
            val intent = Intent(context, PlayActivityNew::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    @com.hwangjr.rxbus.annotation.Subscribe(
        tags = [com.hwangjr.rxbus.annotation.Tag("UPDATE_CARD_USED")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Reloads videos when a card is used; the value itself is ignored.
     */
    fun updateCardUsed(integer: Int?) {
        loadVideos()
    }

    @com.hwangjr.rxbus.annotation.Subscribe(
        tags = [com.hwangjr.rxbus.annotation.Tag("UNLOCK_GIRL")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Only acts on an id equal to creatorId; it marks the loaded girl unlocked and pushes her into
     * the adapter so locked cells redraw.
     */
    fun updateUnlock(girlId: String) {
        if (girlId == creatorId) {
            val girl = presenter.getGirl()
            if (girl != null) {
                girl.locked = false
                showUnlockedGirl(girl)
            }
        }
    }

    override fun showMoments(list: ArrayList<MomentsModelList>?) {
        // The banner's first image is the avatar and each later image is the first resource cover
        // of one moment, or "" when that cover is null.
        if (!list.isNullOrEmpty()) {
            val images = ArrayList<String>()
            images.add(presenter.getGirl()?.avatarList?.get(0)?.url ?: avatarUrl)
            for (item in list) {
                images.add(item.resourceList[0].cover ?: "")
            }
            val banner = view?.findViewById<Banner>(R.id.image_banner)
            banner?.visibility = View.VISIBLE
            banner?.setImageLoader(object : BannerImageLoader() {})
            banner?.isAutoPlay(false)
            banner?.setImages(images)
            banner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            banner?.start()
            // The banner index is one ahead of the moments list because of the avatar page: index
            // 0 sends no momentsId, and index 2 sends list[1].id. The udid sent is the udid for
            // chatGirl, otherwise creatorId, or the girl's authorId when creatorId is "-1".
            banner?.setOnBannerListener { index ->
                val data = Bundle()
                if (mAuthorType.isNullOrBlank().not() && mAuthorType == "chatGirl") {
                    data.putString(DeviceInfoKeys.udid, udid)
                } else if (creatorId != "-1") {
                    data.putString(DeviceInfoKeys.udid, creatorId)
                } else {
                    val girl = presenter.getGirl()
                    if (girl != null) {
                        data.putString(DeviceInfoKeys.udid, girl.authorId)
                    }
                }
                data.putString(DeviceInfoKeys.type, "author")
                if (index - 1 >= 0 && list.size > 0 && (index - 1) < list.size) {
                    data.putString(DeviceInfoKeys.momentsId, list[index - 1].id)
                }
                RxBus.get().post("START_MOMENTS_ACTIVITY", data)

                SensorsLogTracker.logClickEvent(
                    AuthorFragment.pageName,
                    presenter.getGirl(),
                    "",
                    SensorsLogConst.ClickElement.CARD.name,
                    SensorsLogConst.ClickAction.REDIRECT.name,
                    SensorsLogSender.Events.click_author_moment
                )
            }
            // The thumbnail is hidden because the banner already shows the avatar as its first
            // page.
            view?.findViewById<ImageView>(R.id.thumb)?.visibility = View.GONE
        } else {
            view?.findViewById<Banner>(R.id.image_banner)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.thumb)?.visibility = View.VISIBLE
        }
    }

    override fun onGirlLoaded() {
        // Does nothing until the presenter holds a girl; after that it fills the profile from her
        // and finishes by building the list adapter.
        val girl = presenter.getGirl() ?: return
        girl.roomInfo
        isInBlock = girl.blocked
        // Example: a chatGirl author with udid "u1" and authorId "42" gets creatorId "u1"; any
        // other type gets "42".
        creatorId = if (mAuthorType == "chatGirl") girl.udid else girl.authorId
        view?.findViewById<TextView>(R.id.author_name)?.text = girl.nickname
        // Retries the thumbnail only when the earlier Glide load of the avatar argument failed.
        if (serverError) {
            loadThumb()
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_location)?.text =
            CountryNameResolver.resolveCountryName(
                girl.locale,
                creatorId
            )

        val tv_age = view?.findViewById<AppCompatTextView>(R.id.tv_age)
        // With no age argument, an age of 0 is replaced by a random value from 21 to 30 (the upper
        // bound is excluded) and stored in the girl, so later calls show the same number.
        if (ages.isBlank() || ages == "0") {
            if (girl.age == 0) {
                girl.age = Random.nextInt(21, 31)
            }
            tv_age?.text = girl.age.toString()
        } else {
            tv_age?.text = ages
        }
        if (girl.liked) {
            val like = view?.findViewById<ImageView>(R.id.like)
            if (like != null) showLikedState()
        } else {
            val like = view?.findViewById<ImageView>(R.id.like)
            if (like != null) showDislikedState()
        }
        val report = view?.findViewById<ImageView>(R.id.report)
        if (report != null) {
            // Opens the report menu anchored at the tapped view, passing the author's id, type,
            // locale, page name and blocked flag; the result callback ignores its value.
            report.singleClick {
                if (context != null) {
                    PopupDialogs.showReportMenu(
                        context!!,
                        getAuthorId(),
                        it,
                        getAuthorType(),
                        getAuthorPageName(),
                        presenter.getGirl()?.locale ?: "",
                        VideoSwipeEvents.other,
                        isBlocked(),
                        { _: Boolean -> }
                    )
                }
            }
        }
        val message = view?.findViewById<ConstraintLayout>(R.id.message)
        if (message != null) {
            // Binds the message container again with the loaded girl's data, using getAuthorId()
            // (now creatorId) as the chat id instead of girl.authorId.
            message.singleClick {
                if (presenter.getGirl() == null) {
                    ToastUtil.show("Load ad failed ,please try again")
                    return@singleClick
                }
                SensorsLogTracker.setTertiaryPage(getEntryPrimaryPage())
                SensorsLogTracker.setSecondaryPage(getEntrySecondaryPage())
                SensorsLogTracker.setPrimaryPage(getEntryTertiaryPage())
                SensorsLogTracker.setUdidCache(UserSession.getInstance().udid)
                SensorsLogTracker.setCountryCache(UserSession.getInstance().country)
                SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
                SensorsLogTracker.setSecondaryPage(UserSession.getInstance().udid)
                SensorsLogTracker.setPrimaryPage(UserSession.getInstance().country)
                val intent = Intent(getContext(), ChatDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString(ChatDetailActivity.param1Key, getAuthorId())
                bundle.putString(ChatDetailActivity.param2Key, presenter.getGirl()?.nickname)
                bundle.putString(
                    ChatDetailActivity.param3Key,
                    presenter.getGirl()?.avatarList?.get(0)?.url
                )
                bundle.putSerializable(ChatDetailActivity.dataKey, presenter.getGirl())
                bundle.putString(ChatDetailActivity.typeKey, getAuthorType())
                if ("chatGirl" == getAuthorType() || "mock" == getAuthorType()) {
                    bundle.putString(ChatDetailActivity.genderKey, "female")
                }
                intent.putExtras(bundle)
                startActivity(intent)
                // 埋点（额外的扩展埋点）
                val obj = JSONObject()
                try {
                    obj.put(SensorsKeys.elementName, "message")
                    obj.put(SensorsKeys.elementType, "BUTTON")
                    obj.put(SensorsKeys.action, "REDIRECT")
                    obj.put("author_id_str", getAuthorId())
                    obj.put("page_url", getAuthorPageName()) // 页面名
                    obj.put("page_url_parameter", "author_id=" + getAuthorId())
                    EventTracker.getInstance().trackClick(obj)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Runs last, once creatorId and the girl are settled, so the adapter is built with the
        // loaded girl.
        setupList()
    }

    /**
     * 更新已解锁的女孩数据
     */
    override fun showUnlockedGirl(girl: Girl) {
        // Passes the updated girl to the existing adapter; without an adapter nothing happens.
        val list = view?.findViewById<RecyclerView>(R.id.list)
        val adapter = list?.adapter
        if (adapter != null) {
            (adapter as VideoAdapter).updateGirlData(girl)
        }
    }

    override fun showWhatsapp(whatsAppResponse: WhatsAppResponse?) {
    }

    @com.hwangjr.rxbus.annotation.Subscribe(
        tags = [com.hwangjr.rxbus.annotation.Tag("UPDATE_TASK")],
        thread = EventThread.MAIN_THREAD
    )
    fun updateTimes(ignore: String) {
    }

    /**
     * Inflates a square banner cell for each page and loads its image with Glide.
     */
    open class BannerImageLoader : ImageLoaderInterface<View> {
        override fun createImageView(context: Context?): View {
            return LayoutInflater.from(context).inflate(R.layout.item_banner_child_square, null)
        }

        override fun displayImage(context: Context, path: Any?, view: View) {
            // The cast relies on showMoments building its image list from strings; banner_in is
            // hidden on every page.
            val avatarData = path as String
            val bannerIv = view.findViewById<View>(R.id.banner_iv) as ImageView
            val bannerIn = view.findViewById<View>(R.id.banner_in)
            bannerIn.visibility = View.GONE
            bannerIv.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtil.getRequestManager(context).load(CacheKeyGlideUrl(avatarData))
                .error(R.drawable.blur1)
                .into(bannerIv)
        }
    }

    /**
     * Argument keys shared by newInstance callers and readArguments, plus the page name used for
     * tracking.
     */
    companion object {

        private const val ARG_DATA_KEY = "arg_data"
        private const val ARG_FROM_KEY = "arg_from"
        private const val FROM_MATCH_VALUE = "from_match"
        private const val FROM_SPIN_VALUE = "from_spin"
        private const val ARG_AUTHOR_ID_KEY = "arg_author_id"
        private const val ARG_AUTHOR_NAME_KEY = "ARG_AUTHOR_NAME"
        private const val ARG_AUTHOR_AVATAR_KEY = "arg_author_avator"
        private const val ARG_AUTHOR_TYPE_KEY = "ARG_AUTHOR_TYPE"
        private const val ARG_VIDEO_ID_KEY = "ARG_VIDEO_ID"
        private const val ARG_AUTHOR_UDID_KEY = "ARG_AUTHOR_UDID"
        private const val ARG_AUTHOR_AGE_KEY = "ARG_AUTHOR_AGE"
        private const val ARG_AUTHOR_LIKED_KEY = "ARG_AUTHOR_LIKED"
        private const val UNLOCK_WHATSAPP_NUM_KEY = "unLockWhatsappNum"
        private const val DEVICE_ID_KEY = "deviceId"
        private const val VIDEO_URL_KEY = "video_url"
        private const val IS_FROM_SWIPE_KEY = "is_from_swipe"
        private const val SWIPE_CUR_POS_KEY = "swipe_cur_pos"
        private const val SOURCE_CHANNEL_KEY = "source_channel"
        private const val ARG_LABEL_KEY = "ARG_LABEL"
        private const val AUTHOR_PAGE_NAME = "author"

        fun getArgAuthorTypeKey(): String {
            return ARG_AUTHOR_TYPE_KEY
        }

        fun getAuthorPageName(): String {
            return AUTHOR_PAGE_NAME
        }

        /**
         * Attaches the bundle as arguments; onCreate and readArguments read them, so the bundle
         * must be complete before the fragment is added.
         */
        fun newInstance(bundle: Bundle?): AuthorFragmentMatchX {
            val fragment = AuthorFragmentMatchX()
            fragment.arguments = bundle
            return fragment
        }
    }
}
