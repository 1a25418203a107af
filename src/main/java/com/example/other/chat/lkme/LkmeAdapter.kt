/*
 * Lists Girl entries in a RecyclerView, each row showing a round avatar, a nickname that may be
 * blurred, a per-minute video chat price and an optional online-status icon. addGirls,
 * replaceGirls and removeGirlById edit the one girls list and send the matching notification, and
 * onBindViewHolder reads that list by position. Row, message and video taps, and any update that
 * leaves the list empty, are reported to the optional Listener.
 */
package com.example.other.chat.lkme

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R

/**
 * When blurNames is true, names are never blurred; with a null listener, taps and onEmpty go
 * nowhere.
 */
class LkmeAdapter(private val blurNames: Boolean, private val listener: Listener?) : RecyclerView.Adapter<LkmeAdapter.ViewHolder>() {

    private val girls: ArrayList<Girl> = ArrayList()
    private var showOnlineStatus: Boolean = false

    private val logTag = "LkmeAdapter"

    /**
     * Notifies just the appended range, e.g. 5 rows plus 3 new inserts at 5 with count 3; onEmpty
     * fires only if the whole list is still empty afterwards.
     */
    fun addGirls(girls: List<Girl>) {
        val count = itemCount
        val newCount = girls.size
        this.girls.addAll(girls)
        notifyItemRangeInserted(count, newCount)
        if (this.girls.size == 0) {
            ToastUtil.showDebug("ilke no data")
            if (listener != null) listener.onEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_lkme, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list, or a null element, leaves the row as it was instead of
        // throwing.
        if (girls.isEmpty()) return
        val girl = try {
            girls[position]
        } catch (t: Throwable) {
            return
        } ?: return

        // Loads the first avatar's url, or null when avatarList is null, circle-cropped with a
        // placeholder and an error icon.
        AvatarImageCache.getInstance().loadAvatar(girl.avatarList?.get(0)?.url,
                girl.authorId,
                girl.avatarList,
                holder.avatarView,
                RequestOptions().placeholder(R.drawable.girl_blur_round).error(R.drawable.default_icon).skipMemoryCache(false).transform(CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL),
                DrawableTransitionOptions.withCrossFade())

        holder.nameView.text = girl.nickname

        // The name is blurred unless the config or this adapter's flag allows showing it.
        if (CommonConfig.getInstance().isNameVisible() || this.blurNames) {
            holder.nameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder.nameView.paint.maskFilter = null
        } else {
            holder.nameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // BlurMaskFilter is not drawn under hardware acceleration, hence the software layer;
            // the radius is a fifth of the text size, so 40px text blurs by 8.
            holder.nameView.paint.maskFilter = BlurMaskFilter((holder.nameView.textSize / 5).toFloat(), BlurMaskFilter.Blur.NORMAL)
        }

        // A missing per-girl price falls back to the configured default, giving text such as
        // "Video chat: 60/min".
        val coinPerMin = girl.coinsPerMin ?: CommonConfig.getInstance().defaultCoinsPerMin()
        val msg = "Video chat: " + coinPerMin + "/min"
        holder.messageView.text = msg
        // Handlers are set again on every bind so a recycled holder reports the girl it now shows.
        holder.itemView.singleClick {
            listener?.onItemClick(girl)
        }

        holder.messageIcon.singleClick {
            listener?.onMessageClick(girl)
        }

        holder.videoCallIcon.singleClick {
            listener?.onVideoClick(girl)
        }


        // Any status other than "Living" or "Online", including null, gets the not-online icon.
        if (showOnlineStatus) {
            if (girl.girlOnlineStatus == "Living") {
                holder.playIcon.setImageResource(R.drawable.icon_chat_living)
            } else if (girl.girlOnlineStatus == "Online") {
                holder.playIcon.setImageResource(R.drawable.icon_chat_online)
            } else {
                holder.playIcon.setImageResource(R.drawable.icon_chat_notonline)
            }
        }
    }

    /**
     * Only the first girl whose udid or authorId matches is removed; e.g. with 5 rows and a match
     * at 2, rows 2 to 3 are rebound (count 4 - 2 = 2).
     */
    fun removeGirlById(girlUdid: String) {
        LogUtil.logInfo(logTag, "name:$this removeById girlUdid:$girlUdid")
        if (girls.isEmpty()) return
        for (i in 0 until girls.size) {
            val girl = girls[i]
            if (girl.udid == girlUdid || girl.authorId == girlUdid) {
                girls.removeAt(i)
                LogUtil.logInfo(logTag, "name:$this removeById girlUdid:$girlUdid index:$i")
                notifyItemRemoved(i)
                // Rebind the rows that moved up after the removed one.
                if (itemCount - i > 0)
                    notifyItemRangeChanged(i, itemCount - i)
                break
            }
        }
    }

    /**
     * Redraws every row, then calls onEmpty when the new list is empty.
     */
    fun replaceGirls(girls: List<Girl>) {
        this.girls.clear()
        this.girls.addAll(girls)
        notifyDataSetChanged()
        if (this.girls.size == 0) {
            ToastUtil.showDebug("ilke replace no data")
            if (listener != null) listener.onEmpty()
        }
    }

    override fun getItemCount(): Int {
        return girls.size
    }


    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView
        val messageIcon: ImageView
        val videoCallIcon: ImageView
        val nameView: AppCompatTextView
        val messageView: AppCompatTextView
        val playIcon: AppCompatImageView

        init {
            this.avatarView = view.findViewById(R.id.icon)
            this.messageIcon = view.findViewById(R.id.msg_icon)
            this.videoCallIcon = view.findViewById(R.id.video_call_icon)
            this.nameView = view.findViewById(R.id.name)
            this.messageView = view.findViewById(R.id.msg)
            this.playIcon = view.findViewById(R.id.chat_play_img)
        }
    }

    /**
     * Sends no notification, so only rows bound later reflect the setting.
     */
    fun setShowOnlineStatus(show: Boolean) {
        showOnlineStatus = show
    }

    interface Listener {
        fun onItemClick(girl: Girl)
        fun onMessageClick(girl: Girl)
        fun onVideoClick(girl: Girl)
        fun onEmpty()
    }
}
