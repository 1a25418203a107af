/*
 * Shows each Girl as a swipe card, with an inner ViewPager2 of up to two media pages (video and
 * avatar), page indicator bars, and left/right tap zones that step between pages. replaceGirls and
 * appendGirls fill the girls list, and onBindViewHolder reads it. Each bind builds the page list,
 * creates one SwipeDetailItemFragment per page and hosts them through a TabFragmentAdapter tied to
 * the constructor's fragment. Button taps are forwarded to the single GirlCardListener. The
 * current page of each bind lives in a Ref.IntRef shared by the two tap handlers, which play a
 * short rotation bounce when a tap would pass either end.
 */
package com.example.match.hunt

import app.ui.adapter.TabFragmentAdapter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.config.DensityUtils
import com.example.config.model.Girl
import com.example.config.model.SwipeDetialModel
import com.example.config.singleClick
import com.example.match.R
import kotlin.jvm.internal.Ref
import app.swipe.SwipeDetailItemFragment

/**
 * The fragment passed in hosts every inner page adapter this adapter creates, so the page
 * fragments share its lifecycle.
 */
class GirlCardAdapter(private val fragment: Fragment
) :
    RecyclerView.Adapter<GirlCardAdapter.GirlViewHolder>() {
    /**
     * Starts empty and is never reassigned here, so the safe calls below always reach the list.
     */
    private var girls: MutableList<Girl>? = mutableListOf()
    /**
     * Stays null until setListener receives a non-null value, so taps before then are ignored.
     */
    private var listener: GirlCardListener? = null

    /**
     * Converted to pixels once and used as the end margin after each indicator bar.
     */
    private val itemMargin = DensityUtils.dp2px(10f)
    /**
     * Holders are recycled, so every bind overwrites these views' state rather than starting
     * fresh.
     */
    class GirlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val detailPager: ViewPager2 = itemView.findViewById(R.id.detail_vp)
        val indicatorContainer: LinearLayout = itemView.findViewById(R.id.indicator_container)

        val reportView: ImageView = itemView.findViewById(R.id.report_iv)
        val onlineView: TextView = itemView.findViewById(R.id.online_tv)
        val bottomLayout: ConstraintLayout = itemView.findViewById(R.id.bottom_layout)
        val nameView: TextView = itemView.findViewById(R.id.user_name)
        val ageView: TextView = itemView.findViewById(R.id.tv_age)
        val locationView: TextView = itemView.findViewById(R.id.tv_loaction)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        val clickLeftView: View = itemView.findViewById(R.id.click_left)
        val clickRightView: View = itemView.findViewById(R.id.click_right)
        val messageView: ImageView = itemView.findViewById(R.id.iv_message)
        val dislikeView: ImageView = itemView.findViewById(R.id.iv_dislike)
        val likeView: ImageView = itemView.findViewById(R.id.iv_like)
        val videoView: ImageView = itemView.findViewById(R.id.iv_video)
        val playControlView: View = itemView.findViewById(R.id.play_control)
        // Kept so the next bind can unregister it first; otherwise older callbacks would keep
        // toggling the play control using earlier page lists.
        var pageCallback: ViewPager2.OnPageChangeCallback? = null

    }

    interface GirlCardListener {
        fun onDislikeClick(item: Girl)
        fun onLikeClick(item: Girl)

        fun onReportClick(item: Girl, view: View)

        /**
         * currentPage is the inner pager's currentItem at tap time, for example 1 when the avatar
         * page follows a video.
         */
        fun onItemClick(view: View, item: Girl, currentPage: Int)

        fun onMessageClick(item: Girl)

        fun onVideoClick(item: Girl)
    }

    /**
     * Passing null keeps the existing listener rather than clearing it.
     */
    fun setListener(listener: GirlCardListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }

    /**
     * A null list is ignored, while an empty list clears every card; either way other changes
     * trigger a full rebind.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceGirls(girlList: List<Girl>?) {
        if (girlList != null) {
            girls?.clear()
            girls?.addAll(girlList)
            notifyDataSetChanged()
        }
    }

    /**
     * Inserts after the current end: with 5 cards and 3 new girls, this notifies insertion of
     * positions 5 to 7.
     */
    fun appendGirls(girlList: List<Girl>?) {
        if (girlList != null) {
            val start = girls?.size ?: 0
            girls?.addAll(girlList)
            notifyItemRangeInserted(start, girlList.size)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirlViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_swipe_card_girl, parent, false)
        return GirlViewHolder(view)
    }

    override fun onBindViewHolder(holder: GirlViewHolder, position: Int) {
        // A null item skips the whole bind, leaving the holder showing its previous card.
        val item = girls?.get(position)
        if (item != null) {
            holder.nameView.text = item.nickname
            holder.ageView.text = item.age.toString()
            holder.locationView.text = item.locale
            holder.priceView.text = item.coinsPerMin.toString()
            holder.descView.text = item.description
            val desc = item.description
            // A null or empty description hides the view, so the text set above only shows when
            // there is some.
            if (desc==null||desc.isEmpty()){
                holder.descView.visibility = View.GONE
            }else{
                holder.descView.visibility = View.VISIBLE
            }

            // The online badge appears only when the status string equals "Living" exactly.
            if (item.girlOnlineStatus == "Living") {
                holder.onlineView.visibility = View.VISIBLE
            } else {
                holder.onlineView.visibility = View.GONE
            }
            var detailList = arrayListOf<SwipeDetialModel>()

            // An explicit false puts the first video before the first avatar; any other value
            // reverses the order. A page is added only for a non-empty URL, so the list holds
            // zero, one or two pages.
            if (item.showAvatarFirst == false) {
                val videoUrl = item.resourceList?.firstOrNull()?.playUrlList?.firstOrNull()
                if (!videoUrl.isNullOrEmpty()) {
                    detailList.add(SwipeDetialModel(videoUrl, true, item))
                }
                val avatarUrl = item.avatarList?.firstOrNull()?.url
                if (!avatarUrl.isNullOrEmpty()) {
                    detailList.add(SwipeDetialModel(avatarUrl, false, item))
                }
            } else {
                val avatarUrl = item.avatarList?.firstOrNull()?.url
                if (!avatarUrl.isNullOrEmpty()) {
                    detailList.add(SwipeDetialModel(avatarUrl,  false, item))
                }
                val videoUrl = item.resourceList?.firstOrNull()?.playUrlList?.firstOrNull()
                if (!videoUrl.isNullOrEmpty()) {
                    detailList.add(SwipeDetialModel(videoUrl, true, item))
                }
            }
            // With no pages, the pager, indicators, tap zones and play control visibility keep
            // whatever this holder was last bound with.
            if (detailList.isNotEmpty()) {
                // Indicators from the previous bind are removed, so the bar count always matches
                // this card's page count.
                holder.indicatorContainer.removeAllViews()
                val indicatorSize = detailList.size
                // A single page shows no indicator bar.
                if (indicatorSize > 1) {
                     holder.indicatorContainer.visibility = View.VISIBLE
                } else {
                     holder.indicatorContainer.visibility = View.GONE
                }
                val fragmentList = arrayListOf<Fragment>()
                val indicatorList = arrayListOf<View>()
                // Each page gets one indicator with weight 1, so bars split the width evenly; for
                // example, two pages give two half-width bars.
                repeat(indicatorSize) {
                    val view = View(holder.indicatorContainer.context)
                    holder.indicatorContainer.addView(view)
                    view.setBackgroundResource(R.drawable.small_coner_white_33)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f
                    )
                    layoutParams.marginEnd = itemMargin
                    view.layoutParams = layoutParams
                    indicatorList.add(view)
                    // Each page fragment receives the first cover of the first resource, or an
                    // empty string when there is none.
                    fragmentList.add(
                        SwipeDetailItemFragment.newInstance(
                            detailList[it],
                            position,  false,
                            item.resourceList?.firstOrNull()
                                ?.coverList?.takeIf { it.isNotEmpty() }?.get(0) ?: ""
                        )
                    )

                }
                val tabAdapter =
                    TabFragmentAdapter(fragmentList, fragment = fragment)
                //禁止滑动
                holder.detailPager. isUserInputEnabled = false
                holder.detailPager.adapter = tabAdapter
                // The callback from the previous bind is removed before the new one is added, so
                // only one is ever registered per holder.
                holder.pageCallback?.let { holder.detailPager.unregisterOnPageChangeCallback(it) }
                holder.detailPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // The check reads this bind's detailList, so the play control is visible
                        // only while a video page is selected.
                        if (position < detailList.orEmpty().size && detailList.orEmpty()[position].isVideo) {
                            holder.playControlView.visibility = View.VISIBLE
                        } else {
                            holder.playControlView.visibility = View.GONE
                        }
                    }
                }.also { holder.pageCallback = it })
                // Starts at page 0, matching the freshly set pager adapter, and highlights the
                // first bar.
                val current = Ref.IntRef()
                indicatorList[current.element].setBackgroundResource(R.drawable.white_20_corner)
                // Both tap zones share the same counter, so their taps combine to move one page
                // position.
                holder.clickLeftView.setOnClickListener {
                    onLeftClick(current,  holder, indicatorList, it)
                }
                holder.clickRightView.setOnClickListener {
                    onRightClick(current, indicatorList, holder, it)
                }
            }
            // These click handlers are re-bound even when the card has no pages, so the buttons
            // stay live on every card.
            holder.playControlView.singleClick { listener?.onItemClick(holder.itemView, item, holder.detailPager.currentItem) }
            holder.dislikeView.singleClick { listener?.onDislikeClick(item) }
            holder.likeView.singleClick { listener?.onLikeClick(item) }
            holder.bottomLayout.singleClick { listener?.onItemClick(holder.itemView, item, holder.detailPager.currentItem) }
            holder.reportView.singleClick { listener?.onReportClick(item, it) }
            holder.messageView.singleClick { listener?.onMessageClick(item) }
            holder.videoView.singleClick {
                listener?.onVideoClick(item)
            }
        }
    }

    /**
     * Moves one page back. Below page 0, the pager tilts for 200 ms and the counter snaps back to
     * 0. For example, with two pages at index 1, a tap selects page 0 and highlights only the
     * first bar.
     */
    private fun onLeftClick(
        current: Ref.IntRef,
        holder: GirlViewHolder,
        indicatorList: ArrayList<View>,
        view: View
    ) {
        // The counter is decremented before the bounds check, so the check sees the new value.
        current.element--
        if (current.element < 0) {
            var leftAnimator = ObjectAnimator.ofFloat(holder.detailPager, "rotationY", 0f, -3f)
            leftAnimator.duration = 200
            leftAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The tilt is reset at the end instead of animating back, so the bounce snaps
                    // flat after 200 ms.
                    holder.detailPager.rotationY = 0f
                    leftAnimator?.cancel()
                    leftAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            leftAnimator.start()
            // Clamped here, so a later tap still starts from the first page.
            current.element = 0
            return
        }
        holder.detailPager.currentItem = current.element
        // Every bar is reset before one is highlighted, so exactly one bar is ever highlighted.
        repeat(indicatorList.size) {
            indicatorList[it]?.setBackgroundResource(R.drawable.small_coner_white_33)
        }
        if (current.element < indicatorList.size) {
            indicatorList[current.element]?.setBackgroundResource(R.drawable.white_20_corner)
        }
    }

    /**
     * Moves one page forward. Reaching the page count triggers the opposite tilt and clamps the
     * counter to the last index. For example, with two pages at index 1, a tap makes it 2, which
     * bounces and returns to 1. With a single page, both tap zones only bounce.
     */
    private fun onRightClick(
        current: Ref.IntRef,
        indicatorList: ArrayList<View>,
        holder: GirlViewHolder,
        view: View
    ) {
        current.element++
        if (current.element >= indicatorList.size) {
            var rightAnimator = ObjectAnimator.ofFloat(holder.detailPager, "rotationY", 0f, 3f)
            rightAnimator.duration = 200
            rightAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    holder.detailPager.rotationY = 0f
                    rightAnimator?.cancel()
                    rightAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            rightAnimator.start()
            // Clamped to the last page so that a left tap afterwards moves back exactly one page.
            current.element = indicatorList.size - 1
            return
        }
        holder.detailPager.currentItem = current.element
        repeat(indicatorList.size) {
            indicatorList[it].setBackgroundResource(R.drawable.small_coner_white_33)
        }
        if (current.element < indicatorList.size) {
            indicatorList[current.element].setBackgroundResource(R.drawable.white_20_corner)
        }
    }

    /**
     * Reports 0 if the list is null, so the view then shows no cards.
     */
    override fun getItemCount(): Int {
        return girls?.size ?: 0
    }
}
