/*
 * Binds each Girl into a list row. It loads the first avatar URL through the avatar cache, with a
 * blurred placeholder and a cross-fade. If the item has resources, it sets up the row's
 * RoundVideoView with the first resource's first play URL, mutes it and starts playback. Rows
 * without resources hide both the player and the mask. Back and forward taps are passed on as
 * item-child clicks. releaseVisibleVideos is the teardown step: it pauses and releases every
 * player attached to the RecyclerView and drops its callbacks.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.cache.AvatarImageCache
import com.example.config.singleClick
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.view.RoundVideoView
import com.match.live.matchx.R
import app.video.VideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class MelreFenDialogAdapter (layoutResId: Int, girlList : MutableList<Girl>) :
    BaseQuickAdapter<Girl, BaseViewHolder>(layoutResId, girlList) {

    override fun convert(holder: BaseViewHolder, item: Girl) {
        val headPhotoImage = holder.getView<ImageView>(R.id.iv_head_photo)
        val backImage = holder.getView<ImageView>(R.id.iv_back)
        val forwardImage = holder.getView<ImageView>(R.id.iv_forward)
        val maskImage = holder.getView<ImageView>(R.id.iv_mask)

        val options = RequestOptions()
        options
            .placeholder(R.drawable.show_blur)
            .centerCrop()

        val transitionOptions = DrawableTransitionOptions.withCrossFade()
        // The first avatar URL is passed as the main source, and the whole avatar list and
        // authorId go to the cache with it.
        AvatarImageCache.getInstance().loadAvatar(
            item.avatarList?.get(0)?.url,
            item.authorId,
            item.avatarList,
            headPhotoImage,
            options,
            transitionOptions
        )

        val videoPlayer = holder.getView<RoundVideoView>(R.id.player)


        // 视频资源不为空
        if (item.resourceList?.isNotEmpty() == true) {
            videoPlayer.visibility = View.VISIBLE
            maskImage.visibility = View.VISIBLE
            var video: Video? = null
            // resourceList was just checked to be non-empty, so video is always its first element
            // here.
            item.resourceList?.let { list ->
                video = list[0]
            }


            // Tag and position link this player to the adapter and to the row it is currently
            // bound to.
            videoPlayer.playTag = "MelreFenDialogAdapter"
            videoPlayer.playPosition = holder.adapterPosition

            // Setup is skipped while this player is already playing, so rebinding a playing row
            // does not reload its source.
            if (videoPlayer.currentPlayer == null || !videoPlayer.currentPlayer.isInPlayingState) {
                videoPlayer.setUpLazy((video?.playUrlList?.get(0)), true, null, null, "")
            }

            // Replaced on every bind because views are recycled. Prepare shows the player and hides
            // the mask; error hides both player and mask; completion hides only the mask and keeps
            // audio muted.
            videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    videoPlayer.visibility = View.VISIBLE
                    maskImage.visibility = View.GONE
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    videoPlayer.visibility = View.GONE
                    maskImage.visibility = View.GONE
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    maskImage.visibility = View.GONE
                    VideoManager.getAllManagers()[videoPlayer.getKey()]?.setMuted(true)
                }

            })


            // Muting before startPlayLogic makes the row start silent. If no manager is registered
            // under this player's key, the lookup yields null and nothing is muted.
            VideoManager.getAllManagers()[videoPlayer.getKey()]?.setMuted(true)

            videoPlayer.startPlayLogic()

        } else {
            videoPlayer.visibility = View.GONE
            maskImage.visibility = View.GONE
        }

        // The position is read when the click happens, not at bind time, so moves after binding
        // are reflected.
        backImage.singleClick {
            setOnItemChildClick(it, holder.adapterPosition)
        }

        forwardImage.singleClick {
            setOnItemChildClick(it, holder.adapterPosition)
        }

        holder.setText(R.id.tv_nickname, item.nickname)


    }

    /**
     * 释放可视范围内的资源
     */
    fun releaseVisibleVideos() {
        // With no data, no rows are bound, so there are no players to release.
        if (data.isEmpty())
            return

        val layoutManager = recyclerView.layoutManager
        val childCount = layoutManager!!.childCount


        // Indexes with no child view, or whose holder is not a BaseViewHolder, are skipped through
        // continue.
        for (i in 0..childCount) {
            val holder = (layoutManager.getChildAt(i)
                ?.let { (recyclerView.getChildViewHolder(it) as? BaseViewHolder) }
                ?: continue)

            val videoPlayer: RoundVideoView? = holder.getView(R.id.player)
            videoPlayer?.onVideoPause()

            videoPlayer?.release()

            // The callback is cleared after release, so its mask and visibility handlers no longer
            // act on a row that gets recycled.
            videoPlayer?.setVideoAllCallBack(null)

        }

    }

    companion object
}
