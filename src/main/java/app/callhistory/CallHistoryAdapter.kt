/*
 * Shows one row per call history entry, using only the first girl of each entry: her avatar,
 * nickname, a country line and an icon for her online status. Taps on the row, the message icon
 * and the video icon are passed to the ItemListener. replaceData swaps the whole backing list and
 * rebinds every row. When the new list is empty it also calls onEmpty. A row whose entry has no
 * girl is reset to defaults, so a reused view shows no leftover data and fires no old click
 * handler.
 */
package app.callhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.CountryNameResolver
import com.example.config.ToastUtil
import com.example.config.model.CallHistory
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R

/**
 * The listener may be null; every callback goes through a safe call, so without a listener taps
 * and the empty signal are ignored.
 */
class CallHistoryAdapter(private val listener: ItemListener?) :
    RecyclerView.Adapter<CallHistoryAdapter.ViewHolder>() {

    private val TAG="CallHistoryAdapter";

    /**
     * Only replaceData changes this list, and getItemCount reads its size, so the row count always
     * matches the last data passed in.
     */
    private val callHistories: ArrayList<CallHistory> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (callHistories.isNotEmpty()) {
            var girl: Girl?
            try {
                // A history with an empty girls list throws here. The catch turns that into null,
                // and the row is cleared below.
                girl = callHistories[position].girls[0]
            } catch (t: Throwable) {
                girl = null
            }
            if (girl != null) {
                // Loads the first avatar's url as a circle crop, showing the blurred placeholder
                // while loading and the default icon on error. The id and the whole avatar list
                // are passed along too.
                AvatarImageCache.getInstance().loadAvatar(
                    girl.avatarList?.firstOrNull()?.url,  girl.authorId, girl.avatarList, holder.iconView,
                    RequestOptions().placeholder(R.drawable.girl_blur_round)
                        .error(R.drawable.default_icon)
                        .skipMemoryCache(false)
                        .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                    DrawableTransitionOptions.withCrossFade()
                )
                holder.nameView.text=girl.nickname

                // The country line is keyed by udid when authorId is null or blank, and by
                // authorId otherwise; an authorId of "" falls back to udid.
                if (girl.authorId.isNullOrBlank())
                holder.msgView.text = CountryNameResolver
                    .resolveCountryName(girl.locale, girl.udid)
                else
                    holder.msgView.text = CountryNameResolver
                        .resolveCountryName(girl.locale, girl.authorId)

                // The handlers are replaced on every bind, so a reused holder calls back with the
                // girl now at its position, not the one it showed before.
                holder.itemView.singleClick {
                    listener?.onItemClick(girl)
                }

                holder.msgIconView.singleClick {
                    listener?.onMessageClick(girl)
                }

                holder.videoIconView.singleClick {
                    listener?.onVideoCallClick(girl)
                }

                // The status is matched exactly and is case-sensitive: "Living" and "Online" get
                // their own icons, and anything else, including null or "online", gets the
                // not-online icon.
                var girlLiveStatus = girl.girlOnlineStatus
                if ("Living" == girlLiveStatus) {

                    holder.playImageView.setImageResource(R.drawable.icon_chat_living)
                } else if ("Online" == girlLiveStatus) {

                    holder.playImageView.setImageResource(R.drawable.icon_chat_online)
                } else {

                    holder.playImageView.setImageResource(R.drawable.icon_chat_notonline)
                }

            } else {
                // Cancels any Glide load still pending for this view, so a late avatar from the
                // item it showed before cannot land here after the default icon is set.
                Glide.with(holder.iconView).clear(holder.iconView)
                holder.iconView.setImageResource(R.drawable.default_icon)
                holder.nameView.text = ""
                holder.msgView.text = ""
                holder.playImageView.setImageResource(R.drawable.icon_chat_notonline)
                // Clearing the listeners stops an empty row from calling back with the girl this
                // holder showed before.
                holder.itemView.setOnClickListener(null)
                holder.msgIconView.setOnClickListener(null)
                holder.videoIconView.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_lkme, parent, false)
        return ViewHolder(view)
    }

    fun replaceData(callHistorys: List<CallHistory>) {
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not show until replaceData is called again.
        callHistories.clear()
        callHistories.addAll(callHistorys)
        notifyDataSetChanged()
        // onEmpty runs after the rebind, so the host can swap in its no-data view once the list
        // has been cleared.
        if (callHistories.size==0){
            ToastUtil.showDebug("call history replace no data")
            listener?.onEmpty()
        }
    }

    override fun getItemCount(): Int {
        return callHistories.size
    }

    /**
     * Callbacks the adapter fires for row taps and for an empty list.
     */
    interface ItemListener {
        fun onMessageClick(girl: Girl)
        fun onItemClick(girl: Girl)
        fun onVideoCallClick(girl: Girl)
        fun onEmpty();
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val root = view
        /**
         * Views are looked up once per holder. Each cast throws if the layout gives that id a
         * different view type.
         */
        val iconView = itemView.findViewById<View>(R.id.icon) as ImageView
        val msgIconView = itemView.findViewById<View>(R.id.msg_icon) as ImageView
        val videoIconView = itemView.findViewById<View>(R.id.video_call_icon) as ImageView
        val nameView = itemView.findViewById<View>(R.id.name) as AppCompatTextView
        val msgView = itemView.findViewById<View>(R.id.msg) as AppCompatTextView
        val playImageView: AppCompatImageView = itemView.findViewById(R.id.chat_play_img)
    }
}
