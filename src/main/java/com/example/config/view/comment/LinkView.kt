/*
 * Builds a load-more row by inflating item_loadmore into this LinearLayout and caching its child
 * views, then styles them once during construction. Styling sets the two hint texts from
 * resources, gives the progress bar a 14×14 size and a red indeterminate tint, and sets margins on
 * the button and progress containers. showLoadMore shows the button container and hides the
 * progress container. setLoadMoreText and setLoadingText replace the two texts afterwards.
 */
package com.example.config.view.comment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import comment.PositionClickListener
import com.example.config.R

class LinkView : LinearLayout {
    var layout: LinearLayout?=null
    var pro: LinearLayout?=null
    var bar: ProgressBar?=null
    var tv: TextView?=null
    var tv2: TextView?=null

    private var tint: ColorStateList? = null

    var convertViewClickCallback: PositionClickListener? = null
    /**
     * Inflating with attachToRoot true adds the layout's children to this view, which is what lets
     * findViews locate them through findViewById.
     */
    constructor(context: Context?, inflater: LayoutInflater) : super(context) {
        inflater.inflate(R.layout.item_loadmore, this, true)
        findViews()
    }

    /**
     * Find the controls in the view and assign them to member variables
     */
    private fun findViews() {
        layout = findViewById(R.id.button_loadmore)
        pro = findViewById(R.id.pro_loadmore)
        bar = findViewById(R.id.bar)
        tv2 = findViewById(R.id.text2)
        tv = findViewById(R.id.text)

        setupViews()
    }

    /**
     * Set up the view's texts, progress bar tint and margins
     */
    private fun setupViews() {
        tv?.text = resources.getString(R.string.comment_item_hint)
        tv2?.text = resources.getString(R.string.comment_item_hint1)
        // Width and height are set to 14 raw pixels, not dp, so the on-screen size changes with
        // screen density.
        bar?.layoutParams?.width = 14
        bar?.layoutParams?.height = 14
        // The tint is built only on the first call and reused after that.
        if (tint == null) {
            tint = ColorStateList.valueOf(Color.parseColor("#FFFF4444"))
        }
        // bar!! throws a NullPointerException if the inflated layout has no R.id.bar.
        bar!!.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
        bar!!.indeterminateTintList = tint

        (layout!!.layoutParams as LayoutParams).setMargins(
            left, top, right, bottom
        )

        (pro?.layoutParams as LayoutParams).setMargins(
            left, top, right, bottom
        )
    }
    /**
     * Only the button container is made visible. The progress container inside the apply block is
     * set to GONE.
     */
    fun showLoadMore() {
        layout!!.apply {
            visibility = VISIBLE
            pro?.visibility = GONE
        }
    }

    fun setLoadMoreText(content: String) {
        tv?.text = content
    }

    fun setLoadingText(content: String) {
        tv2?.text = content
    }
}
