/*
 * Shows a list of Girl records as item_history rows in a RecyclerView. onCreateViewHolder inflates
 * a row, HistoryViewHolder looks up its views once, and onBindViewHolder fills them for one
 * position: age and country text, a circle-cropped avatar loaded through Glide, the nickname and a
 * gender icon. Taps on the row, time text, message icon and video-call icon go to the optional
 * listener, with the Girl of that row. The adapter reads the list it was given for both binding
 * and counting, so changes to that list affect what is shown.
 */
package com.example.other.call

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.CountryNameResolver
import com.example.config.GlideUtil
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R

/**
 * items is indexed directly by position, so it must hold at least getItemCount() entries when
 * binding. When listener is null, every tap handler set below does nothing.
 */
class HistoryAdapter(
    private val items: ArrayList<Girl>,
    private val listener: GirlHistoryFragment.ItemClickListener?
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    /**
     * Each view is looked up once per holder, not on every bind. item_history must contain every
     * id used here, because a missing id gives null for a non-null property and fails when the
     * holder is built.
     */
    inner class HistoryViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val genderIcon: ImageView = rootView.findViewById(R.id.icon1)
        private val avatarIcon: ImageView = rootView.findViewById(R.id.icon)
        private val msgIcon: ImageView = rootView.findViewById(R.id.msg_icon)
        private val videoCallIcon: ImageView = rootView.findViewById(R.id.video_call_icon)
        private val statusIcon: ImageView = rootView.findViewById(R.id.status)
        private val nameText: AppCompatTextView = rootView.findViewById(R.id.name)
        private val msgText: AppCompatTextView = rootView.findViewById(R.id.msg)
        private val timeText: AppCompatTextView = rootView.findViewById(R.id.time)
        private val ageText: TextView = rootView.findViewById(R.id.age)
        private val countryText: TextView = rootView.findViewById(R.id.country)
        fun getAgeText(): TextView {
            return ageText
        }

        fun getCountryText(): TextView {
            return countryText
        }

        fun getAvatarIcon(): ImageView {
            return avatarIcon
        }

        fun getGenderIcon(): ImageView {
            return genderIcon
        }

        fun getMsgIcon(): ImageView {
            return msgIcon
        }

        fun getNameText(): AppCompatTextView {
            return nameText
        }

        fun getStatusIcon(): ImageView {
            return statusIcon
        }

        fun getTimeText(): AppCompatTextView {
            return timeText
        }

        fun getVideoCallIcon(): ImageView {
            return videoCallIcon
        }
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val girl: Girl = items[position]
        holder.getAgeText().text = girl.age.toString()
        // The shown country name comes from the resolver, which is given both the locale and the
        // authorId.
        holder.getCountryText().text = CountryNameResolver
            .resolveCountryName(girl.locale, girl.authorId)
        // 加载头像
        val avatar: String? =  girl.avatar
        val avatarList: ArrayList<Girl.AvatarBean>? =  girl.avatarList
        // 没有任何头像时显示默认图标
        if (avatar.isNullOrBlank() && avatarList.isNullOrEmpty()){
            // The default drawable is cached on disk and in memory, and cropped to a circle to
            // match the loaded avatars.
            GlideUtil.getRequestManager(AppHolder.instance.getAppContext())
                .load(R.drawable.default_icon_round)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transform(CircleCrop())
                .into(holder.getAvatarIcon())
        }else{
            // Loads the url of the first avatarList entry, else the avatar string (an empty list
            // reads as one blank entry); a failed load shows the default round icon.
            GlideUtil.getRequestManager(AppHolder.instance.getAppContext()).load(CacheKeyGlideUrl( avatarList?.firstOrNull()?.url?.takeIf { it.isNotBlank() } ?: avatar))
                .error(R.drawable.default_icon_round)
                .transform(CircleCrop())
                .into(holder.getAvatarIcon())
        }
        holder.getNameText().text = girl.nickname
        // Rows are recycled, so the status icon is hidden again on every bind, not only when the
        // row is created.
        holder.getStatusIcon().visibility = View.GONE
        // The tap handlers are set again on every bind, so a recycled row reports the Girl at its
        // current position. The time text and the whole row both go to onSerializableClick.
        holder.getTimeText().singleClick {
            listener?.onSerializableClick(girl)
        }
        // The match is exact and case-sensitive. Null, "Male" or any other value gets the female
        // icon. Putting the literal first keeps a null gender from throwing.
        if ("male" == girl.gender){
            holder.getGenderIcon().setImageResource(R.drawable.male_blue)
        }else{
            holder.getGenderIcon().setImageResource(R.drawable.femeal)
        }
        holder.itemView.singleClick {
            listener?.onSerializableClick(girl)
        }
        holder.getMsgIcon().singleClick {
            listener?.onGirlClick(girl)
        }
        holder.getVideoCallIcon().singleClick {
            listener?.onGirlBeanClick(girl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // parent still supplies the layout params.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
