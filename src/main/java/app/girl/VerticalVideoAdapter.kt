/*
 * Feeds a RecyclerView of Girl profiles, where each row shows an avatar, name, country, star
 * rating, age, description, call price and a looping video player. onCreateViewHolder builds rows
 * from the view type, and onBindViewHolder fills them. Binding sets the text views, wires the
 * click handlers to the ItemListener and configures the row's player through its builder. It then
 * assigns the first resource's URLs and cover, hands the player to onVideoReady and starts
 * playback only for position 0. girlList is the shared state: appendGirls and replaceGirls change
 * it in place and then refresh every row.
 */
package app.girl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.cache.DoubleUrlVideoFull
import com.example.config.CommonConfig
import com.example.config.CountryNameResolver
import com.example.config.ViewClickUtils
import com.example.config.model.Girl
import com.example.other.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import androidx.recyclerview.widget.RecyclerView
import player.AudioPlayer
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * girlList is kept by reference, so the list the caller passes in is the same object that
 * appendGirls and replaceGirls later change.
 */
class VerticalVideoAdapter(var girlList: ArrayList<Girl>, var listener: ItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {}

    override fun getItemCount(): Int {
        return girlList.size
    }
    /**
     * notifyDataSetChanged rebinds every visible row, so if position 0 is on screen its player
     * runs startPlayLogic again.
     */
    fun appendGirls( newData: MutableList<Girl>){
        girlList.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * girls must be a different list from girlList: clear runs first, so passing girlList itself
     * leaves it empty and then triggers onListEmpty.
     */
    fun replaceGirls(girls: List<Girl>) {
        girlList.clear()
        girlList.addAll(girls)
        notifyDataSetChanged()
        // The empty check runs after the refresh, so the listener sees an adapter that already
        // reports zero items.
        if(girlList.size==0){
            listener?.onListEmpty()
        }
    }
    /**
     * Callbacks to the hosting screen, one per clickable view of a row.
     */
    interface ItemListener {
        fun onItemClick(item: Girl,view: View)
        fun onChatClick(girl: Girl )
        fun onCallClick(girl: Girl )
        fun onSendGiftClick(girl: Girl )
        fun onReportClick(girl: Girl )
        /**
         * Called once per bind with that row's player, so the host can keep hold of the player
         * that is currently bound.
         */
        fun onVideoReady( video: DoubleUrlVideoFull)
        fun onListEmpty()

    }
    /**
     * Fills a GirlViewHolder row the same way the video branch of onBindViewHolder does, but also
     * builds and attaches its player. It starts playback at once when position is 0.
     */
    private fun bindItem(holder: GirlViewHolder, girl: Girl, position: Int) {
        // The avatar comes from the first avatarList entry; a null list gives a null URL, but an
        // empty non-null list throws on get(0).
        AvatarImageCache.getInstance().loadAvatar(
            girl?.avatarList?.get(0)?.url,
            girl.authorId,
            girl.avatarList,
            holder.icon,
            RequestOptions()
                .transform(CircleCrop())
                .placeholder(R.drawable.girl_blur_round) // 图片加载出来前，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL),
            com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()
        )

        holder.author.setText(girl.nickname)
        // The country is resolved from locale plus authorId, falling back to udid when authorId is
        // null, empty or blank.
        if(girl.authorId.isNullOrBlank()){
            holder.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.udid))
        }else{
            holder.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.authorId))

        }

        if (girl.showFree) {
            holder.toCall?.setImageResource(R.drawable.free_video_call)
        }else{
            holder.toCall?.setImageResource(R.drawable.likeme_video_call)
        }
        // The rating is derived from the authorId hash, not from data. A hash of 9 gives 0 and 5.0
        // stars, and 7 gives 1 and 4.5 stars. Negative hashes give 0, -1 or -2, so -4 gives -1 and
        // falls to 4.0.
        if (girl.authorId.hashCode() % 3 == 0) {
            holder.rating.setRating(5.0f)
        }else if (girl.authorId.hashCode() % 3 == 1) {
            holder.rating.setRating(4.5f)
        }else{
            holder.rating.setRating(4.0f)
        }
        holder.likeNum?.setText(girl.likeCount.toString())
        holder.age.setText("" + girl.age)
        holder.desc.setText(girl.description)
        ViewClickUtils.singleClick(holder.icon){
            listener?.onItemClick(girl,holder.itemView)
        }

        // toVideo and toCall both route to onCallClick; the optional views are only wired when the
        // layout contains them.
        holder.toVideo?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }
        ViewClickUtils.singleClick(holder.toChat) { listener?.onChatClick(girl) }
        holder.report?.let { ViewClickUtils.singleClick(it) { listener?.onReportClick(girl) } }
        holder.sendGift?.let { ViewClickUtils.singleClick(it) { listener?.onSendGiftClick(girl) } }
        holder.toCall?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }

        // setShowType is a static call on GSYVideoType, so the full-screen scale type applies to
        // every player that reads it afterwards, not just this row.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)

        // Touch is off, looping is on and every row shares the play tag "PlayVerticalAdapter". The
        // start URL is the first play URL of the first resource, and an empty resourceList or
        // playUrlList throws on get(0).
        holder.videoBuilder
            .setIsTouchWiget(false)
            .setUrl(girl?.resourceList?.get(0)?.playUrlList?.get(0))
            .setCacheWithPlay(true) //边播边缓存
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setPlayTag("PlayVerticalAdapter")
            .setPlayPosition(holder.position)
            .setShowFullAnimation(false)
            .setNeedShowWifiTip(false)
            .setNeedLockFull(false)
            .setLooping(true)
            .setThumbPlay(false)
            .setReleaseWhenLossAudio(true)//在音频焦点改变的时候释放资源，true 则会在失去焦点的时候直接释放播放器，false 则会暂停，默认为 false
            .setPlayPosition(holder.position)
            .setVideoAllCallBack(object : GSYSampleCallBack() {

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    super.onClickResume(url, *objects)
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)

                }

                // Among these callbacks, only completion does extra work: it unmutes the shared
                // AudioPlayer instance.
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    AudioPlayer.instance().setMuted(false)

                }
            }).build(holder.player)

        // In this path onVideoReady runs before the URL lists, cover list and videoId below are
        // assigned to the player.
        listener?.onVideoReady(holder.player)
        holder.player.resetPlayUrlIndex()
        // Each list falls back to an empty ArrayList and videoId falls back to 0 when any link in
        // the chain is null.
        holder.player.playUrlList = girl?.resourceList?.get(0)?.playUrlList ?: ArrayList()
        holder.player.coverUrlList = girl?.resourceList?.get(0)?.coverList ?: ArrayList()
        holder.player.videoId = girl?.resourceList?.get(0)?.id?.toLong() ?: 0L

        // The first cover URL is used, or an empty string when resourceList or coverList is null.
        // The same black_corner drawable is passed for both drawable arguments.
        holder.player.loadCover(
            girl.resourceList?.get(0)?.coverList?.get(0) ?: "",
            R.drawable.black_corner,
            R.drawable.black_corner
        )
        // Only the first row starts when it is bound; other rows are left showing their cover.
        if (position == 0) {
            holder.player.startPlayLogic()
        }
    }


    /**
     * Binds by holder type; a position at or past the end of girlList binds nothing, and the row
     * keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GirlViewHolder) {
            if (girlList.size > position) {
                val girl: Girl = girlList[position]

                AvatarImageCache.getInstance().loadAvatar(
                    girl?.avatarList?.get(0)?.url,
                    girl.authorId,
                    girl.avatarList,
                    holder.icon,
                    RequestOptions()
                        .transform(CircleCrop())
                        .placeholder(R.drawable.girl_blur_round) // 图片加载出来前，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                    com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()
                )
                holder.author.setText(girl.nickname)
                if (girl.showFree) {
                    holder.toCall?.setImageResource(R.drawable.free_video_call)
                }else{
                    holder.toCall?.setImageResource(R.drawable.likeme_video_call)
                }
                if(girl.authorId.isNullOrBlank()){
                    holder.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.udid))
                }else{
                    holder.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.authorId))

                }

                if (girl.authorId.hashCode() % 3 == 0) {
                    holder.rating.setRating(5.0f)
                }else if (girl.authorId.hashCode() % 3 == 1) {
                    holder.rating.setRating(4.5f)
                }else{
                    holder.rating.setRating(4.0f)
                }
                holder.likeNum?.setText(girl.likeCount.toString())
                holder.age.setText("" + girl.age)
                holder.desc.setText(girl.description)
                // The price label is the configured per-minute price with "/min" appended, so a
                // price of 60 shows "60/min".
                holder.price?.setText("" + CommonConfig.getInstance().callPricePerMinute()+"/min")
                holder.toVideo?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }
                holder.toChat?.let { ViewClickUtils.singleClick(it) { listener?.onChatClick(girl) } }
                holder.report?.let { ViewClickUtils.singleClick(it) { listener?.onReportClick(girl) } }
                holder.sendGift?.let { ViewClickUtils.singleClick(it) { listener?.onSendGiftClick(girl) } }
                holder.toCall?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }
                ViewClickUtils.singleClick(holder.icon) { listener?.onItemClick(girl,holder.itemView) }
                // bindItem then repeats the text and click setup for this row and attaches and
                // starts its player.
                bindItem(holder, girl, position)

            }
        } else {
            // Every holder that is not a GirlViewHolder is cast to VideoViewHolder, so any other
            // holder type throws here.
            val video = holder as VideoViewHolder
            if (girlList.size > position) {
                val girl: Girl = girlList[position]

                AvatarImageCache.getInstance().loadAvatar(
                    girl?.avatarList?.get(0)?.url,
                    girl.authorId,
                    girl.avatarList,
                    video.icon,
                    RequestOptions()
                        .transform(CircleCrop())
                        .placeholder(R.drawable.girl_blur_round) // 图片加载出来前，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                    com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()
                )
                if (girl.showFree) {
                    video.toCall?.setImageResource(R.drawable.free_video_call)
                }else{
                    video.toCall?.setImageResource(R.drawable.likeme_video_call)
                }

                video.author.setText(girl.nickname)
                if(girl.authorId.isNullOrBlank()){
                    video.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.udid))
                }else{
                    video.location.setText(CountryNameResolver.resolveCountryName(girl.locale,girl.authorId))
                }
                if (girl.authorId.hashCode() % 3 == 0) {
                    video.rating.setRating(5.0f)
                }else if (girl.authorId.hashCode() % 3 == 1) {
                    video.rating.setRating(4.5f)
                }else{
                    video.rating.setRating(4.0f)
                }
                video.likeNum?.setText(girl.likeCount.toString())
                video.age.setText("" + girl.age)
                video.desc.setText(girl.description)
                video.price?.setText("" + CommonConfig.getInstance().callPricePerMinute()+"/min")
                video.toVideo?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }
                video.toChat?.let { ViewClickUtils.singleClick(it) { listener?.onChatClick(girl) } }
                video.report?.let { ViewClickUtils.singleClick(it) { listener?.onReportClick(girl) } }
                video.sendGift?.let { ViewClickUtils.singleClick(it) { listener?.onSendGiftClick(girl) } }
                video.toCall?.let { ViewClickUtils.singleClick(it) { listener?.onCallClick(girl) } }
                ViewClickUtils.singleClick(video.icon) { listener?.onItemClick(girl,video.itemView) }
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                // This chain matches the one in bindItem except that it sets no play position.
                video.videoBuilder
                    .setIsTouchWiget(false)
                    .setUrl(girl?.resourceList?.get(0)?.playUrlList?.get(0))
                    .setCacheWithPlay(true) //边播边缓存
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setPlayTag("PlayVerticalAdapter")
                    .setShowFullAnimation(false)
                    .setNeedShowWifiTip(false)
                    .setNeedLockFull(false)
                    .setLooping(true)
                    .setThumbPlay(false)

                    .setReleaseWhenLossAudio(true)//在音频焦点改变的时候释放资源，true 则会在失去焦点的时候直接释放播放器，false 则会暂停，默认为 false
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onStartPrepared(url: String?, vararg objects: Any?) {
                            super.onStartPrepared(url, *objects)
                        }

                        override fun onClickResume(url: String?, vararg objects: Any?) {
                            super.onClickResume(url, *objects)
                        }

                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                        }

                        override fun onAutoComplete(url: String?, vararg objects: Any?) {
                            super.onAutoComplete(url, *objects)
                            AudioPlayer.instance().setMuted(false)
                        }
                    }).build(video.player)
                // The player's index is reset before this row's URL lists are assigned to it.
                video.player.resetPlayUrlIndex()

                video.player.videoId = girl?.resourceList?.get(0)?.id?.toLong() ?: 0L
                video.player.coverUrlList = girl?.resourceList?.get(0)?.coverList ?: ArrayList()
                video.player.playUrlList = girl?.resourceList?.get(0)?.playUrlList ?: ArrayList()
                // A null resourceList falls back to an empty cover URL, like the lines above fall
                // back on null.
                video.player.loadCover(
                    girl.resourceList?.get(0)?.coverList?.get(0) ?: "",
                    R.drawable.black_corner,
                    R.drawable.black_corner
                )
                // Here onVideoReady comes after the id, URL lists and cover are set, so the
                // listener gets a player already loaded with this row's data.
                listener?.onVideoReady(video.player)
                // Only position 0 starts playing during bind, which makes the first row of the
                // feed play on first display.
                if (position == 0) {
                    video.player.startPlayLogic()

                }
            }

        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 1 inflates the vertical video layout into a VideoViewHolder; any other type
        // inflates the ad layout into a GirlViewHolder.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_play_vertical, parent, false)
            return VideoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_landing_ad, parent, false)
            return GirlViewHolder(view)
        }
    }

    /**
     * Returns 1 for every position, so every row is created through the VideoViewHolder branch of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }


}
