/*
 * Feeds a RecyclerView with two kinds of rows, moment cards and auto-playing banners, chosen by
 * each item's adapterType. All rows come from one backing list. The public setters change that
 * list and send matching notifications. setMoments may compute a DiffUtil result on the network
 * thread and apply it on the main thread. Moment holders share that same list and the click
 * listener, and report every tap with the tapped view, position and model. Banner holders are
 * started and stopped as they attach to and detach from the window.
 */
package lover.heart.date.sweet.sweetdate.square.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.StatusCodes
import diff.MomentsDiffCallback
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.LinkClickUtils
import com.example.config.ThreadUtils
import com.example.config.model.BannerModel
import com.example.config.model.MomentsModelList
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.config.view.ShowUnfoldTextView
import com.example.config.view.SpaceItemDecoration
import com.match.live.matchx.R
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import lover.heart.date.sweet.sweetdate.App
import me.jessyan.autosize.utils.AutoSizeUtils

class SquareItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "SquareItemAdapter"
    /**
     * Column count for each nested image grid, given both to the GridLayoutManager and to
     * SquareImageAdapter, which supplies the span lookup.
     */
    private val spanCount = 6
    /**
     * The only copy of the rows; MomentViewHolder keeps a reference to this same object, so every
     * update clears and refills it in place.
     */
    private val moments = ArrayList<MomentsModelList>()
    private var listener: OnMomentClickListener? = null
    /**
     * Screen width read once at construction and handed to every SquareImageAdapter.
     */
    private val itemWidth = DensityUtils.getScreenWidth(context)

    /**
     * Sets followed on each row whose author udid matches and rebinds that row; with needLoop true
     * it stops after the first match. For example, with rows 2 and 5 by one author, false updates
     * both and true only row 2. An empty targetUdid does nothing.
     */
    fun updateFollowStatus(isFollow: Boolean, targetUdid: String, needLoop: Boolean) {
        if (targetUdid.isNotEmpty()) {
            var position = 0
            loop@while (position < moments.size) {
                val item = moments[position]
                if (item.user.udid == targetUdid) {
                    item.user.followed = isFollow
                    notifyItemChanged(position)
                    if (needLoop) {
                        break@loop
                    }
                }
                position++
            }
        }
    }

    /**
     * Notifies only the inserted range; 10 existing rows plus 5 new ones notify positions 10 to
     * 14, and an empty list sends nothing.
     */
    fun appendMoments(newMoments: ArrayList<MomentsModelList>) {
        val oldSize = moments.size
        moments.addAll(newMoments)
        if (newMoments.size > 0) {
            notifyItemRangeInserted(oldSize, newMoments.size)
        }
    }

    fun setOnMomentClickListener(listener: OnMomentClickListener) {
        this.listener = listener
    }

    /**
     * Diffs only when both lists are non-empty and the same length; a first load or 10 rows
     * replaced by 12 swaps everything and redraws all rows. The copy gives the background diff a
     * fixed snapshot while the main thread may keep changing moments.
     */
    fun setMoments(newMoments: ArrayList<MomentsModelList>) {
        if ((!moments.isEmpty()) && newMoments.isNotEmpty() && moments.size == newMoments.size) {
            val oldMoments = ArrayList(moments)
            ThreadUtils.runOnNetworkThread {
                updateMomentsAsync(this, oldMoments, newMoments)
            }
        } else {
            moments.clear()
            moments.addAll(newMoments)
            notifyDataSetChanged()
        }
    }

    /**
     * The diff is computed on the network thread from a copy of the current list and the new list.
     * The result is applied back on the main thread, because adapter updates must run there; if the
     * list changed meanwhile, it is replaced whole instead.
     */
    private fun updateMomentsAsync(
        instance: SquareItemAdapter,
        oldMoments: ArrayList<MomentsModelList>,
        list: ArrayList<MomentsModelList>,
    ) {
        val diffResult = DiffUtil.calculateDiff(
            MomentsDiffCallback(
                oldMoments, list
            )
        )
        ThreadUtils.runOnMainThread {
            // ArrayList equality compares elements in order, so this holds when the current
            // contents still equal the snapshot, not only when it is the same object.
            if (instance.moments == oldMoments) {
                applyDiffResult(instance, list, diffResult)
            } else {
                instance.moments.clear()
                instance.moments.addAll(list)
                instance.notifyDataSetChanged()
            }
        }
    }

    private fun applyDiffResult(
        instance: SquareItemAdapter,
        list: ArrayList<MomentsModelList>,
        diffResult: DiffUtil.DiffResult,
    ) {
        // The list must hold the new contents before dispatching, because the dispatched
        // notifications trigger rebinds that read moments.
        instance.moments.clear()
        instance.moments.addAll(list)
        diffResult.dispatchUpdatesTo(instance)
    }


    /**
     * Removes the first row with the model's id and rebinds the rows after it, so the positions
     * they show stay current.
     */
    fun removeMoment(model: MomentsModelList) {
        if (moments.isNotEmpty()) {
            for (i in 0 until moments.size) {
                if (moments[i].id == model.id) {
                    moments.remove(moments[i])
                    notifyItemRemoved(i)
                    // With 6 rows and index 2 removed, 5 remain, rest is 3 and rows 2 to 4 are
                    // rebound. Removing the last row gives rest 0, and the loop has then reached
                    // its end anyway.
                    val rest = moments.size - i
                    if (rest > 0) {
                        notifyItemRangeChanged(i, rest)
                        break
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return moments.size
    }

    /**
     * A position past the end of the list falls back to type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (moments.isNotEmpty() && moments.size > position) moments[position].adapterType else 0
    }

    /**
     * StatusCodes.zero fills a moment card, StatusCodes.two sets up a banner, and any other type
     * binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = moments[position]
        val type = item.adapterType
        if (type == StatusCodes.zero) {
            val defaultHolder = holder as MomentViewHolder
            // A new image adapter and layout manager are made on every bind, so a recycled holder
            // never shows the previous item's media.
            val adapter = SquareImageAdapter(spanCount, itemWidth)
            defaultHolder.nestedRecycler?.apply {
                val layoutManager = GridLayoutManager(this@SquareItemAdapter.context, spanCount)
                layoutManager.spanSizeLookup = adapter.spanSizeLookup
                this.layoutManager = layoutManager
            }
            defaultHolder.nestedRecycler?.adapter = adapter
            adapter.setMediaList(item.resourceList)
            val udid = item.user.udid
            // Posts whose author udid equals this device's id get a different more icon.
            if (udid == DeviceId.deviceId) {
                defaultHolder.moreIcon?.setImageResource(R.drawable.z4)
            } else {
                defaultHolder.moreIcon?.setImageResource(R.drawable.z8)
            }

            val level = item.user.userType
            // Both branches load the avatar with a border transform; only the error image differs
            // between the "chatGirl" user type and all others.
            if (level.isNullOrEmpty() || level != "chatGirl") {
                GlideUtil.getRequestManager(context).load(CacheKeyGlideUrl(item.user.avatar)).error(R.drawable.default_icon_round)
                    .transform(
                        BorderTransform(
                            AppHolder.appContext
                        )
                    )
                    .into(defaultHolder.avatarView!!)
            }else {
                GlideUtil.getRequestManager(context).load(CacheKeyGlideUrl(item.user.avatar)).error(R.drawable.sh)
                    .transform(
                        BorderTransform(
                            AppHolder.appContext
                        )
                    )
                    .into(defaultHolder.avatarView!!)
            }
            // Null or empty content hides both the text and the translate hint.
            if (item.content.isNullOrEmpty()) {
                defaultHolder.contentText?.visibility = View.GONE
                defaultHolder.translateHint?.visibility = View.GONE
            } else {
                defaultHolder.contentText?.visibility = View.VISIBLE
                defaultHolder.translateHint?.visibility = View.VISIBLE
                defaultHolder.contentText?.setTextContent(item.content)
            }
            // The translated text appears only when isTranslate is set; otherwise it is hidden and
            // cleared so a recycled holder shows no stale translation.
            if (item.isTranslate) {
                defaultHolder.translateText?.visibility = View.VISIBLE
                defaultHolder.translateText?.text = item.translateContent
                defaultHolder.contentText?.setIsShow(true)
            } else {
                defaultHolder.translateText?.visibility = View.GONE
                defaultHolder.translateText?.text = ""
                defaultHolder.contentText?.setIsShow(false)
            }
            defaultHolder.nicknameText?.text = item.user.nickname
            defaultHolder.countryText?.text = item.user.country
            if (item.liked) {
                defaultHolder.likeIcon?.setImageResource(R.drawable.r0)
            } else {
                defaultHolder.likeIcon?.setImageResource(R.drawable.qz)
            }
            if (item.user.followed) {
                defaultHolder.followIcon?.setImageResource(R.drawable.sg)
            } else {
                defaultHolder.followIcon?.setImageResource(R.drawable.sf)
            }
            // Follow and badge icons show only for other users whose type is exactly "chatGirl";
            // own posts and every other type hide them.
            if (udid == DeviceId.deviceId) {
                defaultHolder.followIcon?.visibility = View.GONE
                defaultHolder.badgeIcon?.visibility = View.GONE
            } else if (level.isNullOrEmpty() || level != "chatGirl") {
                defaultHolder.followIcon?.visibility = View.GONE
                defaultHolder.badgeIcon?.visibility = View.GONE
            } else {
                defaultHolder.followIcon?.visibility = View.VISIBLE
                defaultHolder.badgeIcon?.visibility = View.VISIBLE
            }
        } else if (type == StatusCodes.two) {
            // Each bind sets a new loader, image list, page listener and click handler, then
            // autoplays every 1800 ms with a circle indicator.
            val bannerHolder = holder as BannerViewHolder
            val banner = bannerHolder.banner
            banner?.apply {
                setImageLoader(DefaultBannerImageLoader())
                setImages(item.bannerList)
                setOnPageChangeListener(EmptyPageChangeListener())
                setOnBannerListener {
                    // The banner's click index is used as a position in this item's bannerList.
                    onBannerClick(item, it)
                }
                isAutoPlay(true)
                setDelayTime(1800)
                setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            }
        }
    }

    /**
     * Autoplay runs only while a banner row is attached; detaching stops it and reattaching starts
     * it again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerViewHolder) {
            val banner = holder.banner
            banner.start()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BannerViewHolder) {
            val banner = holder.banner
            banner.stopAutoPlay()
        }
    }

    private fun onBannerClick(model: MomentsModelList, index: Int) {
        // A null bannerList skips the click; otherwise the link handler gets the banner's title,
        // click URL and true.
        model.bannerList?.get(index)?.let {
            LinkClickUtils.handleLinkClick(
                it.title,
                it.clickUrl,
                true,
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Type StatusCodes.zero gets the moment card layout; every other type gets the banner
        // layout.
        return if (viewType == StatusCodes.zero) {
            var view = LayoutInflater.from(parent.context).inflate(
                R.layout.bv, parent, false
            )
            // The holder keeps the listener it is given, so a listener set after holders exist is
            // not seen by them; setOnMomentClickListener belongs before the first layout.
            MomentViewHolder(view, listener, moments)
        } else {
            var view = LayoutInflater.from(parent.context).inflate(
                R.layout.k2, parent, false
            )
            BannerViewHolder(view)
        }
    }


    /**
     * Banner pages are inflated layouts, and each image is loaded into the ImageView inside that
     * layout.
     */
    open class BannerImageLoader : ImageLoaderInterface<View> {
        private val TAG = "BannerImageLoader"

        override fun createImageView(context: Context): View {
            return LayoutInflater.from(context).inflate(R.layout.i0, null)
        }

        override fun displayImage(context: Context, path: Any?, imageView: View) {
            // Each banner image entry must be a BannerModel; any other type throws
            // ClassCastException here.
            val url = (path as BannerModel).imageUrl
            GlideUtil.getRequestManager(context).load(CacheKeyGlideUrl(url))
                .placeholder(R.drawable.banner_default)
                .into(imageView.findViewById<ImageView>(R.id.el))
        }
    }

    /**
     * Caches the card's views and sends every tap to the listener with the tapped view, its
     * adapter position and that row's model from the shared list.
     */
    class MomentViewHolder(
        view: View,
        private val listener: OnMomentClickListener?,
        momentsModelList: ArrayList<MomentsModelList>,
    ) : RecyclerView.ViewHolder(view) {
        private val root = view.findViewById<ConstraintLayout>(R.id.ati)
        val nestedRecycler = view.findViewById<RecyclerView>(R.id.a2n)
        val contentText = view.findViewById<ShowUnfoldTextView>(R.id.a2c)
        val avatarView = view.findViewById<ImageView>(R.id.a22)
        val countryText = view.findViewById<TextView>(R.id.a2d)
        // never bound to a view, so the like state is not drawn
        val likeIcon: ImageView? = null
        val nicknameText = view.findViewById<TextView>(R.id.a2s)
        val followIcon = view.findViewById<ImageView>(R.id.a2i)
        val badgeIcon = view.findViewById<ImageView>(R.id.a2r)
        val moreIcon = view.findViewById<ImageView>(R.id.atv)
        val translateHint = view.findViewById<TextView>(R.id.a33)
        val translateText = view.findViewById<TextView>(R.id.a34)

        init {
            // Sets a 1.5 dp gap in both directions between the nested images.
            val w = AutoSizeUtils.dp2px(App.getApp(), 1.5f)
            val h = AutoSizeUtils.dp2px(App.getApp(), 1.5f)
            nestedRecycler?.addItemDecoration(SpaceItemDecoration(w, h))
            // a tap on the nested grid counts as a tap on the whole item
            nestedRecycler?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    this@MomentViewHolder.itemView.performClick()
                }
                // Returning false leaves the event to the grid, so it still scrolls and handles
                // its own touches.
                return@setOnTouchListener false
            }

            root?.singleClick {
                // adapterPosition is negative while the holder has no position, for example during
                // removal. Those taps are dropped, and every handler below repeats this check.
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            badgeIcon?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            followIcon?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            contentText?.setOnTextOnClickListener(object : ShowUnfoldTextView.OnTextClickListener {
                // Text taps arrive through the custom view's own listener instead of singleClick,
                // and the reported view is its widget argument.
                override fun onTextClick(widget: View?) {
                    var position = adapterPosition
                    if (position >= 0) {
                        listener?.onItemClick(widget, position, momentsModelList[position])
                    }
                }

            })
            avatarView?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            itemView?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            moreIcon?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
            translateHint?.singleClick {
                var position = adapterPosition
                if (position >= 0) {
                    listener?.onItemClick(it, position, momentsModelList[position])
                }
            }
        }
    }

    interface OnMomentClickListener {
        fun onItemClick(v: View?, p: Int, model: MomentsModelList)
    }

    /**
     * Holds only the banner view; adapter code above configures it and starts or stops its
     * playback.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner = view.findViewById<Banner>(R.id.ed)
    }
}
