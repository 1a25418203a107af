/*
 * Feeds an endlessly scrolling RecyclerView of video covers: getItemCount reports Int.MAX_VALUE,
 * and each position wraps around the video list by modulo. Each cover is loaded through Glide with
 * full disk caching. When a load fails, CoverLoadListener waits 100 ms and calls loadCover again
 * with the next URL in that video's coverList, stopping once the list runs out.
 */
package com.example.other.call

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideLoadListener
import com.example.config.GlideUtil
import com.example.config.ThreadUtils
import com.example.config.model.Video
import com.example.other.R

// 自定义RecyclerView适配器
class CoverImageAdapter(private var images: List<Video>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * images must not be empty, since position % 0 throws. With 4 videos, position 10 binds
     * images[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ImageViewHolder
        //position 对images.size取模
        val video = images[position % images.size]
        if (video.coverList != null) {
            try {
                // Any exception thrown while preparing or starting the load is swallowed, and the
                // cell keeps whatever it showed before.
                loadCover(
                    video.coverList?.getOrNull(0),
                    video.coverList, video.id.toLong(), itemViewHolder
                )
            } catch (e: Exception) {
            }
        }
    }

    private fun loadCover(
        coverUrl: String?,
        coverList: ArrayList<String>?,
        videoid: Long?,
        holder: ImageViewHolder
    ) {
        if (coverUrl == null || coverUrl.isEmpty()) {
            // Clearing the view cancels any pending request and drops the old image, so a recycled
            // cell does not show another video's cover.
            GlideUtil.getRequestManager(AppManager.instance.getAppContext()).clear(holder.getImageView())
            return
        }
        if (coverList == null || coverList.isEmpty()) {
            return
        }
        val requestManager = GlideUtil.getRequestManager(AppManager.instance.getAppContext())
        // The same id is passed twice; for the base listener a null id becomes 0.
        val listener =
            CoverLoadListener(coverUrl, coverList, this, videoid, holder, videoid?:0)
        requestManager.load(CacheKeyGlideUrl(coverUrl))
            .listener(listener)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getImageView())
    }


    /**
     * 封面加载失败时，延迟后依次尝试列表中的下一张封面
     */
    class CoverLoadListener(
        coverUrl: String,
        private val coverList: ArrayList<String>,
        private val adapter: CoverImageAdapter,
        private val videoid: Long?,
        private val holder: ImageViewHolder,
        videoId: Long
    ) : GlideLoadListener(
        videoId,
        coverUrl, null
    ) {

        /**
         * Starts at the position of this listener's cover in the list, so retries move forward.
         */
        private var retryCount = coverList.lastIndexOf(coverUrl).coerceAtLeast(0)

        /**
         * With coverList [a, b, c], a failure on a raises retryCount from 0 to 1 and schedules b;
         * b gets a new listener that starts at 1 and schedules c. When c fails, the count reaches
         * 3, which equals the list size, so retries stop. Because the start index uses
         * lastIndexOf, for [a, a, b] the first failure on a moves straight to b.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            retryCount++
            if (coverList.size <= retryCount) {
                // Returning false lets Glide run its normal failure handling on the target.
                return false
            }
            ThreadUtils.runOnMainThreadDelayed(
                { retryLoad(adapter, coverList, videoid, holder) },
                100L
            )
            return super.onLoadFailed(e, model, target, isFirstResource)
        }

        private fun retryLoad(
            adapter: CoverImageAdapter,
            coverList: ArrayList<String>,
            videoid: Long?,
            holder: ImageViewHolder
        ) {
            // Goes back through loadCover, which builds a new listener whose starting index is
            // worked out again from the retried URL.
            adapter.loadCover(
                coverList.get(retryCount),
                coverList, videoid, holder
            )
        }
    }

    /**
     * The root of this layout must be an ImageView, because ImageViewHolder casts itemView to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_author_scroll_girl, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        // 返回一个很大的数字
        return Int.MAX_VALUE
    }
}
