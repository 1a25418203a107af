/*
 * Binds a list of Video items to RecyclerView rows, each showing either a GSY video player or an
 * image thumb. In cover mode, rows at or past the free-video count from CommonConfig show a mask,
 * an action button and a blurred cover, and taps on either report onCoverClick. Otherwise a
 * "video" item plays in the player, a "picture" item loads its first cover into the thumb, and any
 * other type clears the thumb. Cover loads go through Glide with a retry listener. On failure it
 * waits 100 ms and tries the next URL in the cover list, but only if the target still holds the
 * same request. Data arrives through setVideos, and setCoverMode rebinds every row.
 */
package app.home

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GlideLoadListener
import com.example.config.GlideUtil
import com.example.config.ThreadUtils
import com.example.config.model.Video
import com.example.config.singleClick
import com.example.config.view.RoundedBlurTransform
import com.example.other.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

class VideoAdapter(private var coverMode: Boolean, private var listener: VideoActionListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setVideos receives a non-null list.
     */
    private var videos: List<Video>? = null

    /**
     * A null argument is ignored and keeps the current rows. An empty list clears them, because
     * getItemCount then returns 0.
     */
    fun setVideos(newVideos: List<Video>?) {
        if (newVideos != null) {
            videos = newVideos
            notifyDataSetChanged()
        }
    }

    fun getListener(): VideoActionListener? = listener

    /**
     * Every row is rebound, since which rows are masked depends on this flag.
     */
    fun setCoverMode(newCoverMode: Boolean) {
        coverMode = newCoverMode
        notifyDataSetChanged()
    }

    /**
     * Null and empty lists both give 0 rows, so onBindViewHolder is never reached without a list.
     */
    override fun getItemCount(): Int = if (videos.isNullOrEmpty()) 0 else videos!!.size

    /**
     * Keeps RecyclerView's default type, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        videos?.let { list ->
            val video = list[position]
            // The cast holds because onCreateViewHolder only ever creates VideoViewHolder.
            val videoHolder = (holder as VideoViewHolder)
            // In cover mode, items past the free count are masked and show a blurred cover
            if (coverMode && position > CommonConfig.getInstance().getFreeVideoCount() - 1) {
                // With a free count of 3, positions 0 to 2 bind normally and positions 3 onward
                // are masked; a free count of 0 masks every row.
                videoHolder.mask.visibility = View.VISIBLE
                videoHolder.player.visibility = View.GONE
                videoHolder.thumb.visibility = View.VISIBLE
                videoHolder.actionButton.visibility = View.VISIBLE
                // The first cover is loaded blurred. A missing or empty cover list skips the load
                // entirely.
                loadBlurredCover(video.coverList?.getOrNull(0) ?: "", video.coverList, video.id.toLong(), videoHolder)
                // The mask and the action button both report the same item and its adapter
                // position.
                videoHolder.mask.singleClick {
                    listener?.onCoverClick(video, position)
                }
                videoHolder.actionButton.singleClick {
                    listener?.onCoverClick(video, position)
                }
            } else {
                // Visibility is reset in each branch because recycled rows may last have been
                // bound as masked or as another type.
                videoHolder.mask.visibility = View.GONE
                videoHolder.actionButton.visibility = View.GONE
                if (video.type == "video") {
                    videoHolder.player.visibility = View.VISIBLE
                    videoHolder.thumb.visibility = View.GONE
                    // This is a class-level call on GSYVideoType, so it sets the show type for
                    // players in general, not only for this row.
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                    // Each bind reconfigures the holder's single builder and builds into its
                    // player; when there is no first play URL, null is passed as the URL.
                    videoHolder.playerBuilder.setIsTouchWiget(false)
                        .setUrl(video.playUrlList?.getOrNull(0))
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setPlayTag("IlkeAdapter")
                        .setShowFullAnimation(false)
                        .setNeedShowWifiTip(false)
                        .setNeedLockFull(false)
                        .setLooping(true)
                        .setThumbPlay(true)
                        .setPlayPosition(position)
                        .build(videoHolder.player)
                    videoHolder.player.titleTextView.visibility = View.GONE
                    videoHolder.player.backButton.visibility = View.GONE
                    videoHolder.player.fullscreenButton.visibility = View.GONE

                    // The player receives the link, the full cover and play URL lists, and the id
                    // as a Long.
                    videoHolder.player.setLink(video.link)
                    videoHolder.player.coverUrlList = video.coverList
                    videoHolder.player.playUrlList = video.playUrlList
                    videoHolder.player.videoId = video.id.toLong()

                    videoHolder.player.loadCover(
                        video.coverList?.getOrNull(0) ?: "",
                        R.drawable.black_corner,
                        R.drawable.black_corner
                    )
                } else if (video.type == "picture") {
                    videoHolder.player.visibility = View.GONE
                    videoHolder.thumb.visibility = View.VISIBLE

                    // Picture items use the same first-cover-then-retry path as masked rows, but
                    // without the blur.
                    loadCover(
                        video.coverList?.getOrNull(0) ?: "",
                        video.coverList,
                        video.id.toLong(),
                        videoHolder
                    )
                } else {
                    // For any other type, a pending Glide load on the thumb is cancelled and the
                    // thumb is left visible but cleared.
                    GlideUtil.getRequestManager(AppHolder.appContext).clear(videoHolder.thumb)
                    videoHolder.thumb.visibility = View.VISIBLE
                    videoHolder.player.visibility = View.GONE
                }
                // Outside cover mode, a thumb tap reports onVideoClick for every type, including
                // video rows whose thumb is hidden.
                videoHolder.thumb.singleClick {
                    listener?.onVideoClick(video)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the view itself.
        val view = LayoutInflater.from(AppHolder.appContext).inflate(
            R.layout.item_play_new, parent, false
        )
        return VideoViewHolder(view)
    }

    private fun loadCover(url: String?, coverList: ArrayList<String>?, time: Long, holder: VideoViewHolder) {
        if (url.isNullOrEmpty() || coverList.isNullOrEmpty()) return
        // Each bind creates a fresh listener, so the retry index restarts at 0 and never carries
        // over from an earlier bind of the row.
        requestCover(url, CoverRetryListener(time, url, coverList, this, holder), holder)
    }

    /**
     * Loads one cover URL into the holder's thumb, reporting to the given listener; a retry passes
     * its own listener so its count goes on.
     */
    private fun requestCover(url: String, listener: GlideLoadListener, holder: VideoViewHolder) {
        // Memory caching stays enabled, and the URL is wrapped in CacheKeyGlideUrl as the load
        // model.
        GlideUtil.getRequestManager(AppHolder.appContext)
            .load(CacheKeyGlideUrl(url))
            .skipMemoryCache(false)
            .listener(listener)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.thumb)
    }

    private fun loadBlurredCover(url: String?, coverList: ArrayList<String>?, time: Long, holder: VideoViewHolder) {
        if (url.isNullOrEmpty() || coverList.isNullOrEmpty()) return
        requestBlurredCover(url, PictureRetryListener(time, url, coverList, this, holder), holder)
    }

    /**
     * Same as requestCover, but the image is blurred.
     */
    private fun requestBlurredCover(url: String, listener: GlideLoadListener, holder: VideoViewHolder) {
        GlideUtil.getRequestManager(AppHolder.appContext)
            .load(CacheKeyGlideUrl(url))
            .skipMemoryCache(false)
            .apply(RequestOptions.bitmapTransform(RoundedBlurTransform(25, 1)))
            .listener(listener)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.thumb)
    }

    /**
     * Row tap callbacks; only onCoverClick also receives the position of the masked row.
     */
    interface VideoActionListener {
        fun onVideoClick(video: Video)
        fun onCoverClick(video: Video, index: Int)
    }

    // On a failed load, retries with the next URL of the cover list
    class CoverRetryListener(
        private val time: Long,
        url: String,
        private val coverList: ArrayList<String>,
        private val adapter: VideoAdapter,
        private val holder: VideoViewHolder
    ) : GlideLoadListener(time, url, null) {
        /**
         * Index of the URL being tried. Index 0 is the URL the first load used, since callers pass
         * the list's first entry.
         */
        private var retryIndex = 0

        private fun retryLoad(
            adapter: VideoAdapter,
            coverList: ArrayList<String>,
            listener: CoverRetryListener,
            time: Long,
            holder: VideoViewHolder
        ) {
            // There is no bounds check here; onLoadFailed only schedules this after confirming the
            // index is inside the list.
            adapter.requestCover(coverList[listener.retryIndex], listener, holder)
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // With three cover URLs, failures try index 1, then index 2; the third failure makes
            // the index 3, which equals the size, and retrying stops.
            retryIndex++
            if (coverList.size <= retryIndex) {
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false
            }
            // The request is captured now. If the row is rebound or cleared within the 100 ms, the
            // target holds a different request and the retry is dropped, so a stale cover cannot
            // replace the newer one.
            val request = target.request
            ThreadUtils.runOnMainThreadDelayed({
                if (target.request === request) {
                    retryLoad(adapter, coverList, this, time, holder)
                }
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }
    }

    // On a failed blurred load, retries with the next URL of the cover list
    class PictureRetryListener(
        private val time: Long,
        url: String,
        private val coverList: ArrayList<String>,
        private val adapter: VideoAdapter,
        private val holder: VideoViewHolder
    ) : GlideLoadListener(time, url, null) {
        /**
         * Counts the same way as CoverRetryListener, starting at the URL the first blurred load
         * used.
         */
        private var retryIndex = 0

        private fun retryLoadPicture(
            coverList: ArrayList<String>,
            listener: PictureRetryListener,
            adapter: VideoAdapter,
            time: Long,
            holder: VideoViewHolder
        ) {
            // The bound is checked again here, even though onLoadFailed has already checked it
            // before scheduling.
            if (coverList.size > listener.retryIndex) {
                adapter.requestBlurredCover(coverList[listener.retryIndex], listener, holder)
            }
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // With two URLs, the first failure retries index 1 and the second failure stops,
            // returning false.
            retryIndex++
            if (coverList.size <= retryIndex) {
                return false
            }
            // Uses the same stale-request check as the plain cover retry, comparing the target's
            // request by identity after 100 ms.
            val request = target.request
            ThreadUtils.runOnMainThreadDelayed({
                if (target.request === request) {
                    retryLoadPicture(coverList, this, adapter, time, holder)
                }
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }
    }
}
