/*
 * Binds a list of Girl entries into a RecyclerView with several view types: an ad container, an
 * auto-playing banner carousel and profile cards. Cards are sized to half the screen width minus
 * spacing, show online or live badges, and pick a clear or blurred avatar depending on
 * fragmentType and config switches. updateLikeState flips an item's liked flag and marks its key
 * true in likeCache, and the next convert of that card plays a one-shot SVGA like or dislike
 * animation and then writes false back. The looping new-girl border animation is decoded once into
 * newGirlBorder and is then started and stopped as card views attach and detach, while attaching
 * also reports card-show events for the first 30 positions of the HOT tab.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.IntStates

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.cache.AvatarImageCache
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.CountryNameResolver
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.LinkClickUtils
import com.example.config.LogUtil
import com.example.config.model.BannerModel
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.RoundImageView
import com.example.config.view.RoundedBlurTransform
import com.match.live.matchx.R
import com.opensource.svgaplayer.SVGAImageView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface

import com.chad.library.adapter.base.BaseDelegateMultiAdapter

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import com.example.config.SystemUtil

import org.json.JSONObject

/**
 * Multi-type adapter over Girl items whose delegate decides the view type; convert branches on
 * itemViewType, and the click handlers route through setOnItemChildClick with the holder's
 * adapterPosition at the time of the click, so listeners see the current position even after
 * inserts or removals.
 */
class RecommendAdapter(itemCount: Int, list: MutableList<Girl>?, type: RecommendBaseFragment.FragmentType) :
    BaseDelegateMultiAdapter<Girl, BaseViewHolder>(list) {

    private val tag = "RecommendAdapter"
    /**
     * Shared decoded border animation for every card; it stays null until the first decode in
     * convert completes, and onViewAttachedToWindow can only start a border once it is set.
     */
    private var newGirlBorder: SVGAVideoEntity? = null

    /**
     * Drives three choices: LIKE shows loveIcon instead of disIcon, POPULAR and NEW may use the
     * blurred avatar, and only HOT reports card-show events.
     */
    private var fragmentType = type

    /**
     * Read once from the application context on first use; convert derives card size from it and
     * getColumnWidth returns it unchanged.
     */
    private val screenWidth by lazy {
        SystemUtil.getScreenWidth(AppManager.instance.appContext)
    }

    /**
     * Keyed by udid, or by authorId when udid is null or empty; true means the next bind of that
     * card plays the like or dislike animation, and false means it has already played or is not
     * needed.
     */
    private val likeCache = ArrayMap<String, Boolean>()

    /**
     * Does nothing unless printGirlCardShow is exactly true, so a missing config or null flag
     * counts as off.
     */
    fun logCardShow(authorId: String, tabName: String, extra: String?) {
        if (CommonConfig.config.configData?.printGirlCardShow != true) {
            return
        }
        LogUtil.logInfo(
            RecommendAdapter::class.java.simpleName,
            "itemShowLog " + "authorId:" + authorId
        )
        // Card type and source are fixed strings, and a null extra is sent as an empty string; any
        // exception while building or tracking is caught and printed so a failed report never
        // breaks binding.
        try {
            val eventProperties = JSONObject()
            eventProperties.put(SensorsKeys.cardTypeKey(), "author_card")
            eventProperties.put(SensorsKeys.authorIdKey(), authorId)
            eventProperties.put(SensorsKeys.sourceKey(), "meet")
            eventProperties.put(SensorsKeys.tabNameKey(), tabName)
            eventProperties.put(SensorsKeys.extraKey(), extra ?: "")
            // 上报事件
            EventTracker.getInstance().trackCardShow(eventProperties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 追加数据
    fun appendData(newData: ArrayList<Girl>) {
        // An empty batch returns early so no zero-length range is notified.
        if (newData.isEmpty()) return
        // The old size is where the batch begins, for example 10 existing items plus 4 new ones
        // notifies positions 10 through 13.
        val insertPosition = data.size
        data.addAll(newData)
        notifyItemRangeInserted(
            insertPosition,
            newData.size
        )  // 通知RecyclerView数据变化
    }

    /**
     * Holders are recycled across items, so each branch resets every view it may have changed for
     * an earlier item rather than relying on layout defaults.
     */
    override fun convert(helper: BaseViewHolder, item: Girl) {
        when (helper.itemViewType) {
            IntStates.threeValue -> {
                val relativeLayout =
                    helper.getView<RelativeLayout>(R.id.ad4)
                // Clears any views a previous item left in the ad container of this recycled
                // holder.
                relativeLayout.removeAllViews()
                item.mediaIndex?.toInt()
            }

            IntStates.instance.oneValue -> {
            }

            IntStates.instance.twoValue -> {
                // The loader, images and click listener are set again on every bind because the
                // holder may have shown a different item's banners.
                val bannerUsual = helper.getView<Banner>(R.id.ed)
                bannerUsual?.let { banner ->
                    // 设置图片加载器
                    banner.setImageLoader(object : BannerImageLoader() {})
                    // 设置图片集合
                    banner.setImages(item.bannerList)
                    banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
                    // 点击监听器
                    banner.setOnBannerListener { position ->
                        // 处理banner点击事件
                        openBannerLink(item, position)
                    }
                    // Pages advance automatically every 1800 ms with a circle indicator; start()
                    // is called last, after images, loader and style are set.
                    banner.isAutoPlay(true)
                    banner.setDelayTime(1800)
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    banner.start()
                }
            }

            IntStates.instance.zeroValue -> {
                // 定义卡片之间的间距
                val spacing = DensityUtils.dp2px(22f)
                // Integer math, for example a 1080px screen at density 3 gives spacing 66,
                // cardWidth (1080 - 66) / 2 = 507 and cardHeight 507 * 1.3 = 659.1, truncated to
                // 659.
                val cardWidth = (screenWidth - spacing) / 2
                val cardHeight = (cardWidth * 1.3).toInt()

                val card = helper.getView<ConstraintLayout>(R.id.hw)
                // 设置宽度与高度，高度根据比例计算
                card.getLayoutParams().width = cardWidth
                card.getLayoutParams().height = cardHeight

                //loveIcon
                if (fragmentType == RecommendBaseFragment.FragmentType.LIKE) {
                    val disIcon = helper.getView<ImageView>(R.id.ayp)
                    disIcon.visibility = View.GONE
                    val loveIcon = helper.getView<ImageView>(R.id.ayq)

                    loveIcon.visibility = View.VISIBLE

                    loveIcon.singleClick {
                        setOnItemChildClick(
                            loveIcon,
                            helper.adapterPosition
                        )
                    }
                } else {
                    val loveIcon = helper.getView<ImageView>(R.id.ayq)
                    loveIcon.visibility = View.GONE
                    val disIcon = helper.getView<ImageView>(R.id.ayp)

                    // The icon image reflects liked; the animation only plays when updateLikeState
                    // has just flagged this card's key as true.
                    if (item.liked) {
                        disIcon.setImageResource(R.drawable.un)

                        // Uses the same udid-then-authorId key as updateLikeState, so the flag
                        // written there is found here.
                        val key =
                            if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                        val needAnimation = likeCache.get(key)
                        // A null entry, for a card never toggled, and false both skip the
                        // animation and show the icon at once.
                        if (needAnimation == true) {
                            // 动画播放前隐藏图标，播放结束后恢复显示
                            helper.getView<SVGAImageView>(R.id.ayo)
                                ?.let { svgaImageView ->
                                    // 提前隐藏图标
                                    disIcon.visibility = View.GONE
                                    // When the single loop ends the player is hidden and cleared,
                                    // the flag is set back to false so a later rebind does not
                                    // replay, and the icon is shown again.
                                    svgaImageView.setCallback(object : SVGACallback {
                                        override fun onFinished() {
                                            svgaImageView.visibility = View.INVISIBLE
                                            val key =
                                                if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                                            likeCache.put(key, false) // 防止重复播放
                                            svgaImageView.clear()
                                            disIcon.visibility = View.VISIBLE
                                        }

                                        override fun onPause() {
                                        }

                                        override fun onRepeat() {
                                        }

                                        override fun onStep(i: Int, v: Double) {
                                        }
                                    })
                                    // The parser decodes the asset asynchronously and reports back
                                    // on the completion object below.
                                    val svgaLoader = svgaImageView.context?.let { SVGAParser(it) }
                                    svgaLoader?.decodeFromAssets(
                                        "feed_like.svga",
                                        object : SVGAParser.ParseCompletion {
                                            override fun onComplete(item: SVGAVideoEntity) {
                                                svgaImageView.visibility =
                                                    View.VISIBLE
                                                // One loop makes the animation finish, which fires
                                                // onFinished above; stepToFrame(0, true) starts
                                                // playback from the first frame.
                                                svgaImageView.setLoops(1)
                                                svgaImageView.setVideoItem(item)
                                                svgaImageView.stepToFrame(0, true)
                                            }

                                            // A decode failure restores the same end state as a
                                            // finished animation: player hidden, flag false, icon
                                            // visible.
                                            override fun onError() {
                                                svgaImageView.visibility =
                                                    View.INVISIBLE
                                                val key =
                                                    if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                                                likeCache.put(key, false) // 防止重复播放
                                                disIcon.visibility = View.VISIBLE
                                            }
                                        })
                                }
                        } else {
                            // Records false for this key, so only a later updateLikeState call can
                            // request an animation.
                            val key =
                                if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                            likeCache.put(key, false)
                            disIcon.visibility = View.VISIBLE
                        }
                    } else {
                        // Mirrors the liked branch with the other icon image and the dislike
                        // asset, using the same key, callbacks and flag reset.
                        disIcon.setImageResource(R.drawable.ul)

                        val key =
                            if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                        val needAnimation = likeCache.get(key)
                        if (needAnimation == true) {
                            // 动画播放前隐藏图标，播放结束后恢复显示
                            helper.getView<SVGAImageView>(R.id.ayo)
                                ?.let { svgaImageView ->
                                    // 提前隐藏图标
                                    disIcon.visibility = View.GONE

                                    svgaImageView.setCallback(object : SVGACallback {
                                        override fun onFinished() {
                                            svgaImageView.visibility = View.INVISIBLE
                                            val key =
                                                if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                                            likeCache.put(key, false) // 防止重复播放
                                            svgaImageView.clear()
                                            disIcon.visibility = View.VISIBLE
                                        }

                                        override fun onPause() {
                                        }

                                        override fun onRepeat() {
                                        }

                                        override fun onStep(i: Int, v: Double) {
                                        }
                                    })
                                    val svgaLoader = svgaImageView.context?.let { SVGAParser(it) }
                                    svgaLoader?.decodeFromAssets(
                                        "feed_dislike.svga",
                                        object : SVGAParser.ParseCompletion {
                                            override fun onComplete(item: SVGAVideoEntity) {
                                                svgaImageView.visibility =
                                                    View.VISIBLE
                                                svgaImageView.setLoops(1)
                                                svgaImageView.setVideoItem(item)
                                                svgaImageView.stepToFrame(0, true)
                                            }

                                            override fun onError() {
                                                svgaImageView.visibility =
                                                    View.INVISIBLE
                                                val key =
                                                    if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                                                likeCache.put(key, false) // 防止重复播放
                                                disIcon.visibility = View.VISIBLE
                                            }
                                        })
                                }
                        } else {
                            val key =
                                if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                            likeCache.put(key, false)
                            disIcon.visibility = View.VISIBLE
                        }
                    }
                    //disIcon
                    disIcon.singleClick { v ->
                        setOnItemChildClick(
                            v,
                            helper.adapterPosition
                        )
                    }
                }

                //昵称
                helper.setText(R.id.x3, item.nickname)

                //城市区域
                if (item.authorId.isNullOrBlank()) {
                    helper.setText(
                        R.id.nx,
                        CountryNameResolver.resolveCountryName(
                            item.locale,
                            item.udid
                        )
                    )
                } else {
                    helper.setText(
                        R.id.nx,
                        CountryNameResolver.resolveCountryName(
                            item.locale,
                            item.authorId
                        )
                    )
                }

                //在线状态
                if (item?.girlOnlineStatus == "Living") {
                    val livingSpring = helper.getView<AppCompatImageView>(R.id.a5b)
                    livingSpring.visibility = (View.VISIBLE)
                    livingSpring.setImageResource(R.drawable.ac1)
                } else if (item?.girlOnlineStatus == "Online") {
                    val onlineSpring = helper.getView<AppCompatImageView>(R.id.a5b)
                    onlineSpring.visibility = (View.VISIBLE)
                    onlineSpring.setImageResource(R.drawable.ac2)
                } else {
                    val onlineSpring = helper.getView<AppCompatImageView>(R.id.a5b)
                    onlineSpring.visibility = View.GONE
                }

                // Runs after the status badge, so a living item shows the a5c badge and hides a5b
                // even if the status branch just made it visible; this order has to stay.
                if (item.living) {
                    val pkSpring = helper.getView<AppCompatImageView>(R.id.a5c)
                    pkSpring.visibility = View.VISIBLE
                    val onlineSpring = helper.getView<AppCompatImageView>(R.id.a5b)
                    onlineSpring.visibility = View.GONE
                } else {
                    val pkSpring = helper.getView<AppCompatImageView>(R.id.a5c)
                    pkSpring.visibility = View.GONE
                }

                // Chooses between the clear avatar in a16/ww and the blurred avatar in a52, hiding
                // whichever the recycled holder showed before.
                when (fragmentType) {
                    RecommendBaseFragment.FragmentType.POPULAR, RecommendBaseFragment.FragmentType.NEW -> {
                        // Either config check being true is enough to show the clear avatar in
                        // POPULAR and NEW.
                        if (CommonConfig.config.isClearAvatarEnabled() || CommonConfig.config.getClearAvatarSwitch() == true) {
                            helper.getView<ConstraintLayout>(R.id.a16).visibility =
                                View.VISIBLE
                            //设置头像
                            val ativeCircleAvatar =
                                helper.getView<RoundImageView>(R.id.ww)
                            ativeCircleAvatar.visibility =
                                View.VISIBLE

                            val options = RequestOptions()
                            options.placeholder(R.drawable.ac0).centerCrop()//占位图
                            val transitionOptions: DrawableTransitionOptions =
                                DrawableTransitionOptions.withCrossFade()

                            // Passes the first avatar URL together with authorId and the whole
                            // avatar list; a null or empty list yields no URL to load.
                            AvatarImageCache.getInstance().loadAvatar(
                                item.avatarList?.get(0)?.url,
                                item.authorId,
                                item.avatarList,
                                helper.getView<ImageView>(R.id.ww),
                                options,
                                transitionOptions
                            )


                            // The blurred views are hidden here because a recycled holder may
                            // still show them from a blurred bind.
                            val backgroundAvatar = helper.getView<ImageView>(R.id.a53)
                            backgroundAvatar?.visibility = View.GONE
                            val centerCircleAvatar = helper.getView<ImageView>(R.id.a52)
                            centerCircleAvatar?.visibility = View.GONE
                        } else {
                            // a53 stays hidden in this branch, but its click handler is still
                            // attached.
                            val backgroundAvatar =
                                helper.getView<ImageView>(R.id.a53)
                            backgroundAvatar?.let {
                                backgroundAvatar.visibility = View.GONE
                                backgroundAvatar.singleClick {
                                    setOnItemChildClick(
                                        backgroundAvatar,
                                        helper.adapterPosition
                                    )
                                }
                            }
                            helper.getView<ConstraintLayout>(R.id.a16).visibility =
                                View.GONE

                            val centerCircleAvatar =
                                helper.getView<ImageView>(R.id.a52)
                            centerCircleAvatar?.let {
                                centerCircleAvatar.visibility = View.VISIBLE
                                // Glide loads the first avatar without the memory cache,
                                // center-crops it, applies RoundedBlurTransform and decodes at
                                // exactly the card size computed above.
                                GlideUtil.getRequestManager(AppManager.instance.appContext)
                                    .load(CacheKeyGlideUrl(item.avatarList?.get(0)?.url))
                                    .placeholder(R.drawable.ac0)
                                    .error(R.drawable.ac0)
                                    .skipMemoryCache(true)  // 不使用内存缓存
                                    .transform(CenterCrop(), RoundedBlurTransform(25, 5))
                                    .override(cardWidth, cardHeight).into(centerCircleAvatar)
                                // Clicking the blurred avatar reports a52 with the current
                                // position, just as the other clickable views do.
                                centerCircleAvatar.singleClick {
                                    setOnItemChildClick(
                                        centerCircleAvatar,
                                        helper.adapterPosition
                                    )
                                }
                            }
                        }
                    }

                    else -> {
                        // Every tab other than POPULAR and NEW always shows the clear avatar,
                        // ignoring both config switches.
                        helper.getView<ConstraintLayout>(R.id.a16).visibility =
                            View.VISIBLE
                        //设置头像
                        val ativeCircleAvatar =
                            helper.getView<RoundImageView>(R.id.ww)
                        ativeCircleAvatar.visibility =
                            View.VISIBLE

                        val options = RequestOptions()
                        options.placeholder(R.drawable.ac0).centerCrop()//占位图
                        val transitionOptions: DrawableTransitionOptions =
                            DrawableTransitionOptions.withCrossFade()

                        AvatarImageCache.getInstance().loadAvatar(
                            item.avatarList?.get(0)?.url,
                            item.authorId,
                            item.avatarList,
                            helper.getView<ImageView>(R.id.ww),
                            options,
                            transitionOptions
                        )


                        val backgroundAvatar = helper.getView<ImageView>(R.id.a53)
                        backgroundAvatar?.visibility = View.GONE
                        val centerCircleAvatar = helper.getView<ImageView>(R.id.a52)
                        centerCircleAvatar?.visibility = View.GONE
                    }
                }

                // If the border has not been decoded yet, this bind decodes it, stores it for all
                // cards, and starts it on this holder; once it is stored, nothing happens here and
                // onViewAttachedToWindow starts it instead.
                if (item.recNewCg == true) {
                    if (newGirlBorder == null) {
                        context.let {
                            val loader = SVGAParser(it)
                            loader.decodeFromAssets(
                                "new_girl_border.svga",
                                object : SVGAParser.ParseCompletion {
                                    override fun onComplete(item: SVGAVideoEntity) {
                                        setNewGirlBorder(item)
                                        val borderView =
                                            helper.getViewOrNull<SVGAImageView>(R.id.av0)
                                        borderView?.let {
                                            it.visibility = View.VISIBLE
                                            it.setLoops(0)
                                            it.setVideoItem(item)
                                            it.stepToFrame(0, true)
                                        }
                                    }

                                    override fun onError() {
                                    }
                                })
                        }
                    }
                } else {
                    // Items that are not new hide the border and stop a loop left running by a
                    // previous item in this holder.
                    val borderView =
                        helper.getViewOrNull<SVGAImageView>(R.id.av0)
                    borderView?.let {
                        it.visibility = View.GONE
                        if (it.isAnimating) {
                            it.stopAnimation()
                        }
                    }
                }

                // Ends the card branch after all of the card's views have been set.
                return
            }
        }
    }

    //item展示接口
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Runs each time a holder scrolls into view, so card-show events repeat when the user
        // scrolls back to a card.
        super.onViewAttachedToWindow(holder)
        if (data == null) {
            return
        }
        // layoutPosition is -1 while a holder has no position, and it can also lag behind data
        // after removals, so both bounds are checked before indexing.
        if (holder.layoutPosition < 0 || holder.layoutPosition >= data.size) {
            return
        }
        val entity = data.get(holder.layoutPosition)
        // Only positions 0 through 29 in the HOT tab are reported, with authorId as the id unless
        // it is blank, in which case udid is used, and locale as the extra value.
        if (holder.layoutPosition < 30) {
            if (fragmentType == RecommendBaseFragment.FragmentType.HOT) {
                logCardShow(
                    if (entity.authorId.isNullOrBlank()) entity.udid else entity.authorId, "hot",
                    entity.locale
                )
            }
        }

        // Copied into a local value so the null check and its use see the same reference.
        val newGirlBorderSvga = newGirlBorder

        if (entity.recNewCg == true) {
            if (holder.itemViewType == IntStates.instance.zeroValue) {
                newGirlBorderSvga?.let { newGirlBorderSvga ->
                    val borderView =
                        holder.getViewOrNull<SVGAImageView>(R.id.av0)
                    borderView?.let {
                        // The isAnimating check keeps an already running border from restarting at
                        // frame 0 on a repeat attach.
                        if (!borderView.isAnimating) {
                            borderView.visibility = View.VISIBLE
                            borderView.setLoops(0)
                            borderView.setVideoItem(newGirlBorderSvga)
                            borderView.stepToFrame(0, true)
                        }
                    }
                }
            }
        } else {
            // Non-new card items have their border stopped and hidden on attach.
            if (holder.itemViewType == IntStates.instance.zeroValue) {
                val borderView =
                    holder.getViewOrNull<SVGAImageView>(R.id.av0)
                borderView?.let {
                    if (it.isAnimating) {
                        it.stopAnimation()
                    }
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Stops the looping border of new items once they scroll away; the next attach restarts it
     * from frame 0.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // 取消边框动画
        if (holder.layoutPosition >= 0 && holder.layoutPosition < data.size) {
            val girl = data.get(holder.layoutPosition)
            if (girl.recNewCg == true) {
                if (holder.itemViewType == IntStates.instance.zeroValue) {
                    val borderView =
                        holder.getViewOrNull<SVGAImageView>(R.id.av0)
                    borderView?.let {
                        if (it.isAnimating) {
                            it.stopAnimation()
                        }
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * JvmName gives this function a different JVM name so it does not clash with the inherited
     * data getter; it returns the same list typed as read-only.
     */
    @JvmName("girlData")
    fun getData(): List<Girl> {
        return data
    }

    /**
     * Returns the full screen width, not the width of one card column.
     */
    fun getColumnWidth(): Int {
        return screenWidth
    }

    /**
     * Returns the live map rather than a copy, so callers that write to it change which cards
     * animate on their next bind.
     */
    fun getLikeCache(): ArrayMap<String, Boolean> {
        return likeCache
    }

    // 根据girl_udid删除条目
    fun removeByUdid(girlUdid: String) {
        LogUtil.logInfo(tag, "name:" + this + " removeById girlUdid:" + girlUdid)
        if (data.isNullOrEmpty()) {
            return
        }
        var i = 0
        while (i < data.size) {
            val item = data.get(i)
            if (item.udid == girlUdid || item.authorId == girlUdid) {
                LogUtil.logInfo(tag, "name:" + this + " removeById girlUdid:" + girlUdid + " index:" + i)
                removeAt(i)
            } else {
                i++
            }
        }
    }

    // 重新设置数据
    fun resetData(girls: ArrayList<Girl>) {
        // Old animation flags are dropped before the new list is set so that they cannot trigger
        // animations on the new items.
        likeCache.clear()
        setList(girls)
        notifyDataSetChanged()
    }

    /**
     * Stores the decoded border for all cards; passing null makes the next bind of a new item
     * decode it again.
     */
    fun setNewGirlBorder(newGirlBorder: SVGAVideoEntity?) {
        this.newGirlBorder = newGirlBorder
    }

    // 更新点赞状态方法
    fun updateLikeState(isLiked: Boolean, girlUdid: String) {
        // An empty list or empty id changes nothing.
        if (data.isNullOrEmpty() || girlUdid.isEmpty()) return
        for (i in 0..<data.size) {
            val item = data.get(i)
            // Every matching item is updated, not only the first, but only when its state actually
            // changes, so repeating the same state neither notifies nor animates.
            if ((item.udid == girlUdid || item.authorId == girlUdid) && item.liked != isLiked) {
                item.liked = isLiked
                // 切换动画只播放一次，播放结束后重置
                val key =
                    if (!item?.udid.isNullOrEmpty()) item.udid else item.authorId
                // Setting the flag before notifyItemChanged makes the convert that follows play
                // the matching animation, which then writes false back.
                likeCache.put(key, true)
                notifyItemChanged(i) // 刷新对应位置UI

            }
        }
    }

    // 打开Banner链接
    private fun openBannerLink(
        item: Girl,
        position: Int
    ) {
        // A null bannerList opens nothing; otherwise the title and clickUrl of the tapped entry go
        // to LinkClickUtils.
        val bannerModel = item.bannerList?.get(position)
        if (bannerModel != null) {
            LinkClickUtils
                .handleLinkClick(bannerModel.title, bannerModel.clickUrl, true)
        }
    }


    /**
     * Banner page factory: each page inflates layout hy with no parent, and its ImageView el
     * receives the image.
     */
    open class BannerImageLoader : ImageLoaderInterface<View> {
        private val tag = "BannerImageLoader"

        // 创建Banner条目视图
        override fun createImageView(context: Context): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.hy, null)
        }

        // 显示图片
        override fun displayImage(context: Context, path: Any?, imageView: View) {
            // Every entry of bannerList has to be a BannerModel, since this cast throws for any
            // other type; the URL is wrapped in CacheKeyGlideUrl and banner_default is shown while
            // it loads.
            val bannerModel = path as BannerModel

            GlideUtil.getRequestManager(context)
                .load(CacheKeyGlideUrl(bannerModel.imageUrl))
                .placeholder(R.drawable.banner_default)
                .into(imageView.findViewById<ImageView?>(R.id.el))
        }
    }
}
