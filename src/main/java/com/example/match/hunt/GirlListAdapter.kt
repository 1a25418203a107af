/*
 * Shows each Girl from a list as a card and turns taps on the card into calls on a
 * GirlActionListener. onCreateViewHolder inflates item_hunt_girl, and GirlViewHolder looks up its
 * child views once, so onBindViewHolder only fills them in. Binding resets the like and pass
 * labels and sizes the status-bar gap and the gradient. It loads the avatar into a large thumbnail
 * and a round icon, then sets the name, locale and follow count. Taps on the cover and the icon
 * first send an analytics click event and then call onAction; the close view calls close.
 */
package com.example.match.hunt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.AppManager
import com.example.config.StatusBarUtil
import com.example.config.singleClick
import com.example.config.model.Girl
import com.example.config.view.AutoScrollRecyclerView
import com.example.match.R
import org.json.JSONObject

/**
 * The adapter keeps the caller's ArrayList itself, so the owner must notify the adapter after
 * changing it. Click handlers read listener when the tap happens, so assigning a new listener also
 * affects cards that are already bound.
 */
class GirlListAdapter(
    private val girls: ArrayList<Girl>,
    var listener: GirlActionListener
) : RecyclerView.Adapter<GirlListAdapter.GirlViewHolder>() {

    /**
     * onAction gets the bound Girl for cover, icon, message and stop-speech taps; close is called
     * only by the close view.
     */
    interface GirlActionListener {
        fun onAction(girl: Girl)
        fun close()
    }

    /**
     * Caches the card's child views, looked up once when the holder is created and reused every
     * time it is rebound to another girl.
     */
    inner class GirlViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val gradient: View
        private val heartAnim: LottieAnimationView
        val thumb: ImageView
        private val connectView: ImageView
         val authorCover: View
        val likeText: AppCompatTextView
        val passText: AppCompatTextView
        val icon: ImageView
        val authorImgList: AutoScrollRecyclerView
        val authorText: AppCompatTextView
        val heartNum: AppCompatTextView
        val locationText: AppCompatTextView
        private val  authorLayout: ConstraintLayout
        val authorPlayer: NoLoadWithDoubleUrlVideo
        private val authorPlayerCover: ImageView
        val authorStatusText: AppCompatTextView
        private val connectingAnim: LottieAnimationView
        private var likeBtn: ImageView
        private var whatsappInfo: FrameLayout
        private var whatappNeedCoin: ImageView
        private var  whatappAccountLayout: LinearLayout
        private var whatappAccount: TextView
        val gapLine:View
        /**
         * These three may be absent from the layout, so they are nullable and onBindViewHolder
         * wires only the ones it finds.
         */
        val messageView: ImageView?
        val stopSpeechView: ImageView?
        val closeView: ImageView?

        init {
            gradient = view.findViewById(R.id.gradient)
            heartAnim = view.findViewById(R.id.heart)

            thumb = view.findViewById(R.id.thumb)

            connectView = view.findViewById(R.id.connect)

            authorCover = view.findViewById(R.id.author_cover_click)
            likeText = view.findViewById(R.id.like)
            passText = view.findViewById(R.id.pass)

            icon = view.findViewById(R.id.icon)

            authorImgList = view.findViewById(R.id.author_img)
            authorText = view.findViewById(R.id.author)

            heartNum = view.findViewById(R.id.heart_num)

            locationText = view.findViewById(R.id.location)

            authorLayout = view.findViewById(R.id.author_layout)
            authorPlayer = view.findViewById(R.id.author_player)
            authorPlayerCover = view.findViewById(R.id.author_player_cover)
            authorStatusText = view.findViewById(R.id.author_status)
            connectingAnim = view.findViewById(R.id.connecting)
            likeBtn = view.findViewById(R.id.like_btn)
            whatsappInfo = view.findViewById(R.id.whatsapp_info)
            whatappNeedCoin = view.findViewById(R.id.whatapp_need_coin)
            whatappAccountLayout = view.findViewById(R.id.whatapp_account_layout)
            whatappAccount = view.findViewById(R.id.whatapp_account)
            gapLine = view.findViewById(R.id.gap_line1)
            messageView = view.findViewById(R.id.message)
            stopSpeechView = view.findViewById(R.id.stop_speech)
            closeView = view.findViewById(R.id.close)

        }

        /**
         * Hides both the like and the pass label together.
         */
        fun hideLikeAndPass(alpha: Float) {
            likeText.visibility = View.GONE
            passText.visibility = View.GONE
        }

        /**
         * Only one label is shown at a time: pass is hidden before like is made visible with the
         * given alpha.
         */
        fun showLike(alpha: Float) {
            passText.visibility = View.GONE
            likeText.visibility = View.VISIBLE
            likeText.setAlpha(alpha)
        }

        /**
         * Takes the absolute alpha, so a negative value such as -0.6 shows the pass label at 0.6
         * opacity, while showLike uses its value as given.
         */
        fun showPass(alpha: Float) {
            likeText.visibility = View.GONE
            passText.visibility = View.VISIBLE
            passText.setAlpha(Math.abs(alpha))
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirlViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hunt_girl, parent, false)
        return GirlViewHolder(view)
    }

    override fun onBindViewHolder(holder: GirlViewHolder, position: Int) {
        val girl = girls[position]

        // 初始化喜欢/不喜欢按钮
        holder.likeText.alpha = 0f
        // Both labels start transparent on each bind, so a recycled holder does not show a label
        // left from an earlier card.
        holder.passText.alpha = 0f
        // The gap line's params object is changed in place to the status-bar height. When no
        // current activity is known, the height from the layout or a previous bind stays.
        val gapLineParams:ViewGroup.LayoutParams = holder.gapLine.layoutParams
        AppManager.currentActivity?.let {
            gapLineParams.height = StatusBarUtil.getStatusBarHeight(it)
        }

        // 设置渐变高度
        val layoutParams = holder.gradient.layoutParams
        // A quarter of the screen height, for example 600 px on a display 2400 px tall.
        layoutParams.height = holder.itemView.context.resources.displayMetrics.heightPixels / 4

        // 加载头像
        val crossFade = DrawableTransitionOptions.withCrossFade()
        // Passes the first avatar URL (null when avatarList is null) to the shared avatar cache,
        // with the author id and the full list; the thumbnail uses default request options.
        AvatarImageCache.getInstance().loadAvatar(
            girl.avatarList?.get(0)?.url,
            girl.authorId,
            girl.avatarList,
            holder.thumb,
            RequestOptions(),
            crossFade
        )

        // Same avatar for the round icon, cropped to a circle with a blurred round placeholder
        // while loading; both loads share one cross-fade instance.
        AvatarImageCache.getInstance().loadAvatar(
            girl.avatarList?.get(0)?.url,
            girl.authorId,
            girl.avatarList,
            holder.icon,
            RequestOptions().transform(CircleCrop()).placeholder(R.drawable.girl_blur_round),
            crossFade
        )

        // 设置文本信息
        holder.authorText.text = girl.nickname
        holder.locationText.text = girl.locale
        girl.age = girl.age
        // Follow count shown as plain digits, so 1250 is displayed as 1250.
        holder.heartNum.text  = girl.followCount.toString()

        StringBuilder().append("name:").append(girl.nickname)

        // 隐藏状态文本（默认状态）
        holder.authorStatusText.visibility = View.GONE

        // 设置点击事件
        holder.closeView?.let {
            // Bound only when the layout has a close view; it calls close, not onAction.
            it.singleClick {
                listener.close()
            }
        }
        // The tracking event is built and sent inside try, so a JSON or tracking exception is only
        // printed and onAction still runs with this girl.
        holder.authorCover.singleClick(block = {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementKey, "CARD")
                jsonObject.put(SensorsKeys.pageKey, "video_player")
                jsonObject.put(SensorsKeys.actionKey, "REDIRECT")
                jsonObject.put("page_url", "video_call")
                jsonObject.put("author_id_str", girl.authorId)

                EventTracker.getInstance().trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener.onAction(girl)
        })

        // Message and stop-speech taps go straight to onAction without sending a tracking event.
        holder.messageView?.let {
            it.singleClick {
                listener.onAction(girl)
            }
        }
        holder.stopSpeechView?.let {
            it.singleClick {
                listener.onAction(girl)
            }
        }
        // Icon taps send an AVATOR click event that, unlike the cover event, carries no page key,
        // and then call onAction.
        holder.icon.singleClick(
            block = {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put(SensorsKeys.elementKey, "AVATOR")
                    jsonObject.put(SensorsKeys.actionKey, "REDIRECT")
                    jsonObject.put("pagauthor_playere_url", "video_call")
                    jsonObject.put("author_id_str", girl.authorId)

                    EventTracker.getInstance().trackClick(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onAction(girl)
            })
    }

    /**
     * Counts the list directly, so the count matches whatever the owner has put in it.
     */
    override fun getItemCount(): Int {
        return girls.size
    }
}
