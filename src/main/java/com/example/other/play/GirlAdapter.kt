/*
 * Binds Girl profiles into RecyclerView cards with text, a round avatar, a background image, and
 * call and message buttons that report the bound position and Girl to ItemClickListener. When
 * showVideo is true, the first play URL of the first resource plays muted in the card's optional
 * RoundVideoView. The adapter keeps its attached RecyclerView so that pauseVideos can walk the
 * visible cards, pause each player and drop its callbacks before VideoManager releases all
 * players.
 */
package com.example.other.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.BusyRateKeys
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.RoundVideoView
import com.example.other.R
import app.video.VideoManager
import rc.VideoStateCallback

class GirlAdapter(
    girlList: List<Girl>,
    val itemClickLister: ItemClickListener,
    private val showVideo: Boolean = false,
    private val type: String = BusyRateKeys.instance.busy) : RecyclerView.Adapter<GirlAdapter.GirlViewHolder>() {

    /**
     * Replaced as a whole by updateGirls. Both onBindViewHolder and getItemCount read this field,
     * so they agree on the size.
     */
    private var girls = girlList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirlViewHolder {
        // Only the rate key selects the after-rate layout. Any other type, including the default
        // busy key, inflates the plain info layout.
        return if (type == BusyRateKeys.instance.rate) {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.pop_item_recommend_after_rate_girl, parent, false)
            GirlViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.pop_item_girl_info, parent, false)
            GirlViewHolder(inflate)
        }
    }

    override fun onBindViewHolder(holder: GirlViewHolder, position: Int) {
        val girl = girls[position]
        holder.nameText.text = girl.nickname
        holder.ageText.text = girl.age.toString()
        holder.locationText.text = girl.locale

        // The icon and the background get the same URL, author id and avatar list, and differ only
        // in the circle crop and the placeholder.
        val imageUrl = girl.avatarList?.firstOrNull()?.url
        val authorId = girl.authorId
        val avatarList = girl.avatarList
        val iconOptions = RequestOptions().transform(CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.girl_blur_round)
        AvatarImageCache.getInstance().loadAvatar(
            imageUrl,
            authorId,
            avatarList,
            holder.icon,
            iconOptions,
            DrawableTransitionOptions.withCrossFade()
        )
        val backgroundOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.guide_3_1)
        AvatarImageCache.getInstance().loadAvatar(
            imageUrl,
            authorId,
            avatarList,
            holder.background,
            backgroundOptions,
            DrawableTransitionOptions.withCrossFade()
        )
        // The video label lets each return@video skip only the video setup, so the call and
        // message handlers below are still bound.
        if (showVideo) run video@{
            val player = holder.player ?: return@video
            // A card with no resources, or whose first resource has no first play URL, hides both
            // the player and the connect button. A card with a URL shows both until onPrepared
            // hides the connect button.
            if (girl.resourceList.isNullOrEmpty()) {
                player.visibility = View.GONE
                holder.connectButton.visibility = View.GONE
                return@video
            }
            player.visibility = View.VISIBLE
            holder.connectButton.visibility = View.VISIBLE
            var url: String? = null
            val video = girl.resourceList?.get(0)
            if (video != null) {
                url = video.playUrlList?.firstOrNull()
            }
            if (url.isNullOrEmpty()) {
                player.visibility = View.GONE
                holder.connectButton.visibility = View.GONE
                return@video
            }
            player.setPlayTag(TAG)
            player.setPlayPosition(holder.adapterPosition)
            val currentPlayer = player.currentPlayer
            // currentPlayer is read once, before setup. If it is already in its playing state,
            // neither setUpLazy nor startPlayLogic runs, so rebinding does not restart a running
            // video.
            if (currentPlayer == null || !currentPlayer.isInPlayingState()) {
                player.setUpLazy(url, true, null, null, "")
            }

            // The callback is replaced on every bind. A play error hides the player and the
            // connect button, and onPrepared hides the connect button and mutes the player's
            // manager again.
            player.setVideoAllCallBack(object : VideoStateCallback() {
                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    player.visibility = View.GONE
                    holder.connectButton.visibility = View.GONE
                }

                override fun onVideoStart(url: String?, vararg objects: Any?) {
                    super.onVideoStart(url, *objects)
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    holder.connectButton.visibility = View.GONE
                    VideoManager.getAllManagers()[player.getKey()]?.setMuted(true)
                }
            })
            //静音
            VideoManager.getAllManagers()[player.getKey()]?.setMuted(true)
            if (currentPlayer == null || !currentPlayer.isInPlayingState()) {
                player.startPlayLogic()
            }
        }
        holder.callButton.singleClick{
            itemClickLister.onCallClick(position, girl)
        }
        holder.messageButton.singleClick{
            itemClickLister.onMessageClick(position, girl)
        }
    }

    /**
     * The adapter must be attached to a RecyclerView that has a layout manager, or the !! below
     * throws. An empty list returns before that point.
     */
    fun pauseVideos() {
        if (girls.isEmpty()) {
            return
        }
        val layoutManager = recyclerView?.layoutManager
        val lastVisibleItem = layoutManager?.childCount!!
        // The range includes childCount itself. getChildAt yields null for that index, and
        // continue skips it.
        for (i in 0..lastVisibleItem) {
            val viewHolder = recyclerView?.getChildViewHolder(layoutManager?.getChildAt(i)
                 ?: continue) as? GirlViewHolder ?: continue
            viewHolder.player?.let {
                it.onVideoPause()
                it.setVideoAllCallBack(null)
            }
        }
        VideoManager.releaseAll()
    }

    /**
     * A null list is ignored. Otherwise the list is swapped and every row is rebound, since no
     * item-level change is reported.
     */
    fun updateGirls(girls: List<Girl>?) {
        girls?.let {
            this.girls = it
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return girls.size
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    inner class GirlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.girl_name)
        val icon: ImageView = itemView.findViewById(R.id.girl_icon)
        val background: ImageView = itemView.findViewById(R.id.girl_background)
        val locationText: TextView = itemView.findViewById(R.id.girl_location)
        val ageText: TextView = itemView.findViewById(R.id.girl_age)
        val callButton: ImageView = itemView.findViewById(R.id.call_btn)
        /**
         * This is null when the inflated layout has no player view, and binding then skips the
         * video block.
         */
        val player: RoundVideoView? = itemView.findViewById(R.id.player)
        val messageButton: ImageView = itemView.findViewById(R.id.message_btn)
        val connectButton: ImageView = itemView.findViewById(R.id.iv_connect)
    }

    interface ItemClickListener {
        fun onCallClick(position: Int, girl: Girl)
        fun onMessageClick(position: Int, girl: Girl)
    }

    companion object {
        private const val TAG = "BusyPopGirlAdapter"
    }
}
