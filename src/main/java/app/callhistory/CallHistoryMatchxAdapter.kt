/*
 * Holds the Girl list for the call-history RecyclerView and binds each row's avatar, name, locale,
 * status icon and click targets. The owner fills it through replaceGirls for a fresh list or
 * appendGirls for a further page. Both report onNoData to the listener when the list is empty
 * afterwards. Row, message-icon and video-icon taps are passed to the listener together with the
 * bound Girl.
 */
package app.callhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.AppHolder
import com.example.config.ToastUtil
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.other.R

class CallHistoryMatchxAdapter constructor(listener: ItemListener?) :
    RecyclerView.Adapter<CallHistoryMatchxAdapter.CallHistoryViewHolder>() {
    private val mTag = "CallHistoryMatchxAdapter"
    /**
     * The single backing list: getItemCount, binding and both fill methods all read or change it.
     */
    private val callHistorys = arrayListOf<Girl>()
    /**
     * May be null, in which case taps and empty results are not reported.
     */
    private val mItemListener: ItemListener? = listener

    /**
     * Callbacks for the owner: three tap kinds per row, plus onNoData when a fill leaves the list
     * empty.
     */
    interface ItemListener {
        fun onItemClick(girl: Girl)
        fun onVideoClick(girl: Girl)
        fun onMessageClick(girl: Girl)

        fun onNoData()
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the row
     * again.
     */
    inner class CallHistoryViewHolder constructor(private val vItem: View) :
        RecyclerView.ViewHolder(vItem) {
        private val avatarView: ImageView = vItem.findViewById(R.id.avatar_iv)
        private val messageView: ImageView = vItem.findViewById(R.id.message_iv)
        private val videoView: ImageView = vItem.findViewById(R.id.video_iv)
        private val statusView: ImageView = vItem.findViewById(R.id.status_iv)
        private val nameView: AppCompatTextView = vItem.findViewById(R.id.user_name)
        private val localeView: AppCompatTextView = vItem.findViewById(R.id.country_tv)

        fun getLocaleView() = localeView

        fun getAvatarView() = avatarView

        fun getMessageView() = messageView

        fun getNameView() = nameView

        fun getStatusView() = statusView

        fun getVideoView() = videoView
    }

    fun appendGirls(girls: List<Girl>) {
        // The start position is read before addAll. For example, with 30 items listed and 10
        // appended, the call is notifyItemRangeInserted(30, 10).
        val historyAdapterCount = callHistorys.size
        val historySize = girls.size

        callHistorys.addAll(girls)
        notifyItemRangeInserted(historyAdapterCount, historySize)
        // This is only true when the list was empty before and the appended page was empty too.
        if (callHistorys.size == 0) {
            ToastUtil.showDebug("call history no data")
            mItemListener?.onNoData()
        }
    }

    /**
     * The parameter shadows the field, so the backing list is reached through this.
     */
    fun replaceGirls(callHistorys: List<Girl>) {
        this.callHistorys.clear()

        this.callHistorys.addAll(callHistorys)
        // The whole list may change, so every row is redrawn rather than given item-level updates.
        notifyDataSetChanged()

        if (this.callHistorys.size == 0) {
            ToastUtil.showDebug("call history replace no data")
            mItemListener?.onNoData()
        }
    }

    override fun onBindViewHolder(holder: CallHistoryViewHolder, position: Int) {
        if (callHistorys.isEmpty()) {
            return
        }
        // A position outside the list gives null, and the bind stops there instead of throwing.
        val girl = kotlin.runCatching { callHistorys[position] }.getOrNull() ?: return
        // The first avatar URL is loaded with a placeholder, an error image, a border transform,
        // full disk caching and a cross-fade.
        AvatarImageCache.getInstance().loadAvatar(
            girl.avatarList?.get(0)?.url, girl.authorId, girl.avatarList, holder.getAvatarView(),
            RequestOptions().placeholder(R.drawable.girl_blur_round).error(R.drawable.default_icon_round)
                .skipMemoryCache(false).transform(BorderTransform(AppHolder.getAppContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL), DrawableTransitionOptions.withCrossFade()
        )
        holder.getNameView().text = girl.nickname
        holder.getLocaleView().text = girl.locale
        // The status icon is hidden on every bind and shown again only for a known status.
        holder.getStatusView().visibility = View.GONE
        // Any status other than these three leaves the icon hidden.
        when (girl.status) {
            "Living" -> holder.getStatusView().apply { setImageResource(R.drawable.icon_live_matchx); visibility = View.VISIBLE }
            "Online" -> holder.getStatusView().apply { setImageResource(R.drawable.icon_avaliable_matchx); visibility = View.VISIBLE }
            "Offline" -> holder.getStatusView().apply { setImageResource(R.drawable.icon_unavailable_matchx); visibility = View.VISIBLE }
        }

        // Click handlers are set again on every bind, so a recycled holder reports the Girl it
        // currently shows.
        holder.itemView.singleClick{
            mItemListener?.onItemClick(girl)
        }

        // The message icon reports onMessageClick and the video icon reports onVideoClick.
        holder.getMessageView().singleClick {
            mItemListener?.onMessageClick(girl)
        }

        holder.getVideoView().singleClick {
            mItemListener?.onVideoClick(girl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallHistoryViewHolder {
        val vItem =
            LayoutInflater.from(parent.context).inflate(R.layout.item_call_history, parent, false)
        return CallHistoryViewHolder(vItem)
    }

    /**
     * The count comes straight from the backing list and drives the RecyclerView's row count.
     */
    override fun getItemCount() = callHistorys.size
}
