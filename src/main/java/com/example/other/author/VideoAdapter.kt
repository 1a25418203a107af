/*
 * Binds a list of Video items into thumbnail rows whose lock state, clicks and cover style depend
 * on the current Girl. onBindViewHolder sends locked rows to loadCoverAt, which blurs the cover,
 * and sends every locked tap to onContactAuthor. Open rows go to loadCover and route taps by video
 * type. A failed cover load moves to the next URL in coverList after a 100 ms delay, and each
 * retry first checks isBoundTo so a recycled holder is not overwritten.
 */
package com.example.other.author

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.constants.ChatKeys
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.Target
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GlideLoadListener
import com.example.config.AppHolder
import com.example.config.GlideUtil
import com.example.config.ThreadUtils
import com.example.config.ViewClickUtils
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.view.RoundedBlurTransform
import com.example.other.R

/**
 * The videos list is the object the caller passed in, so appendVideos grows the caller's list too;
 * type decides which row layout is inflated.
 */
class VideoAdapter(
    private val videos: ArrayList<Video>,
    // 保存Girl对象，允许运行时更新
    private var girl: Girl,
    private val callback: AdapterCallback,
    private val type: String
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 更新方法，当Girl数据有变化时调用
    fun updateGirlData(newGirl: Girl) {
        // Every row is rebound because the lock state and the contact target both come from girl.
        this.girl = newGirl
        // 使用 AndroidX 的 notifyDataSetChanged
        notifyDataSetChanged()
    }

    fun setGirl(girl: Girl) {

        this.girl = girl
        // 使用 AndroidX 的 notifyDataSetChanged
        notifyDataSetChanged()
    }

    fun appendVideos(newVideos: ArrayList<Video>){
        // The old size is read before adding, so it is the first inserted index: 10 rows plus 5
        // new ones notify positions 10 to 14.
        val start = videos.size
        videos.addAll(newVideos)
        notifyItemRangeInserted(start, newVideos.size)
    }

    fun getCallback(): AdapterCallback {
        return callback
    }

    fun getGirl(): Girl {
        return girl
    }

    /**
     * Implemented by the owner to react to taps; onContactAuthor gets udid, or authorId when udid
     * is blank.
     */
    interface AdapterCallback {
        fun onVideoClick(video: Video,position: Int)
        fun onPictureClick(video: Video,position: Int)
        fun onContactAuthor(udid: String)
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's current adapter position is used instead of the position argument, both to
        // look up the item and as the index passed to the click callbacks.
        val pos = holder.adapterPosition
        val video = videos[pos]
        val holder = holder as VideoViewHolder
        //对于锁的处理
        if(girl.locked && pos >= CommonConfig.Companion.getInstance().unlockedItemCount()){
            holder.mask.visibility = View.VISIBLE
            holder.lockIcon.visibility = View.VISIBLE

            // The icon and the thumbnail both send a locked tap to the author contact, and a
            // non-blank udid is preferred over authorId.
            ViewClickUtils.singleClick(holder.actionIcon) {
                if (!girl.udid.isNullOrBlank()) {
                    callback.onContactAuthor(girl.udid!!)
                } else {
                    callback.onContactAuthor(girl.authorId)
                }
            }
            ViewClickUtils.singleClick(holder.thumb) {
                if (!girl.udid.isNullOrBlank()) {
                    callback.onContactAuthor(girl.udid!!)
                } else {
                    callback.onContactAuthor(girl.authorId)
                }

            }
            holder.actionIcon.visibility = View.GONE
            // Locked covers start at index 0 on the blurred path, and its retries move the index
            // forward.
            loadCoverAt(video.coverList?.getOrNull(0), video.coverList, video.id.toLong(), holder, 0)
        }else{
            holder.mask.visibility = View.GONE
            holder.lockIcon.visibility = View.GONE
            // A picture gets no icon and opens through onPictureClick. A video shows the video
            // icon and opens through onVideoClick from either the icon or the thumbnail.
            if (video.type == "picture"){
                holder.actionIcon.visibility = View.GONE
                ViewClickUtils.singleClick(holder.thumb) {
                    callback.onPictureClick(video,pos)
                }
            }else if (video.type == "video") {
                holder.actionIcon.setImageResource(R.drawable.profile_list_icon_video)
                ViewClickUtils.singleClick(holder.actionIcon) {
                    callback.onVideoClick(video,pos)
                }
                ViewClickUtils.singleClick(holder.thumb) {
                    callback.onVideoClick(video,pos)
                }
                holder.actionIcon.visibility = View.VISIBLE
            }

            // Open rows use the unblurred loader, where one listener keeps the retry count for the
            // whole row.
            loadCover(video.coverList?.getOrNull(0), video.coverList, video.id.toLong(), holder)
        }



    }



    /**
     * Each attempt makes a new PhotoLoadRetryListener that holds its own index, so the listeners
     * carry the position in urls rather than a shared counter.
     */
    private fun loadCoverAt(url: String?,urls: ArrayList<String>?, id: Long?, holder: VideoViewHolder, index: Int){
        // Only the old image is cleared when the first cover or the list is null or empty.
        if (url.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppHolder.appContext ).clear(holder.thumb)
            return
        }
        if (urls.isNullOrEmpty()){
            GlideUtil.getRequestManager(AppHolder.appContext ).clear(holder.thumb)
            return
        }
        GlideUtil.getRequestManager(AppHolder.appContext )
            .load(CacheKeyGlideUrl(url))
            .placeholder(R.drawable.blur1)
            .transform(CenterCrop(), RoundedBlurTransform(15.toInt(), 5))
            .listener(PhotoLoadRetryListener(url,index,urls,this,id,holder, id ?: 0L))
            .into(holder.thumb)
    }

    /**
     * Compares the id of the item now at the holder's position with the id the load started for; a
     * holder rebound to another video gives false, so the delayed retry is dropped.
     */
    private fun isBoundTo(holder: VideoViewHolder, id: Long?): Boolean {
        return videos.getOrNull(holder.adapterPosition)?.id?.toLong() == id
    }

    /**
     * Unlike loadCoverAt, no transform is applied, and one CoverLoadRetryListener serves every
     * attempt for the row.
     */
    private fun loadCover(url: String?,urls: ArrayList<String>?, id: Long?, holder: VideoViewHolder){
        if (url.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppHolder.appContext ).clear(holder.thumb)
            return
        }
        if (urls.isNullOrEmpty()){
            GlideUtil.getRequestManager(AppHolder.appContext ).clear(holder.thumb)
            return
        }
        requestCover(url, CoverLoadRetryListener(url,urls,this,id,holder, id ?: 0L), holder)
    }

    /**
     * Loads one cover URL into the holder's thumb, reporting to the given listener; a retry passes
     * its own listener so its count goes on.
     */
    private fun requestCover(url: String, listener: GlideLoadListener, holder: VideoViewHolder) {
        GlideUtil.getRequestManager(AppHolder.appContext )
            .load(CacheKeyGlideUrl(url))
            .placeholder(R.drawable.blur1)
            .listener(listener)
            .into(holder.thumb)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored: the adapter's type alone picks the layout, and both layouts bind
        // into VideoViewHolder.
        if (type == ChatKeys.author) {
            val view = inflater.inflate(R.layout.item_video, parent, false)
            return VideoViewHolder(view)
        }else{
            val view = inflater.inflate(R.layout.item_moments_chat_layout, parent, false)
            return VideoViewHolder(view)
        }
    }

    class CoverLoadRetryListener(url: String,private val list: ArrayList<String>, private val adapter: VideoAdapter, private val id: Long?, private val holder: VideoViewHolder,logId: Long):
        GlideLoadListener(logId, url,null) {
        /**
         * Counts failures across attempts, because requestCover reuses this same listener
         * instance.
         */
        private var retryCount = 0
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // With three URLs, the first failure sets the count to 1 and schedules list[1], and
            // the second schedules list[2]. The third failure reaches 3 and returns false with no
            // further attempt.
            retryCount++
            if (list.size <= retryCount) return false
            ThreadUtils.runOnMainThreadDelayed({
                // Checked again after the 100 ms delay, because the holder may have been rebound
                // in the meantime.
                if (list.size > retryCount && adapter.isBoundTo(holder, id))
                    adapter.requestCover(list[retryCount], this, holder)
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }
    }
    class PhotoLoadRetryListener(url: String,private val position: Int,private val list: ArrayList<String>,private val adapter: VideoAdapter, private val id: Long?, private val holder: VideoViewHolder,logId: Long):
        GlideLoadListener(logId, url,null) {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Stops when no URL follows this index: with two URLs, a failure at index 0 schedules
            // index 1, and a failure at index 1 returns false.
            if (list.size <= position + 1) return false
            ThreadUtils.runOnMainThreadDelayed({
                val index = position + 1
                if (adapter.isBoundTo(holder, id))
                    adapter.loadCoverAt(list[index], list, id, holder,index)
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }
    }
}
