/*
 * Renders a row of sign-in day markers from a list of SignItem. setData clears the child views and
 * the stored list, then copies in the new list. rebuildItems then inflates one item per entry and
 * sets its day label. It hides the connecting line on the last entry and picks the check icon and
 * line colour from the entry's status. rebuildItems appends without removing existing children, so
 * it relies on setData having cleared them first.
 */
package com.example.config.signin

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.config.R
import com.example.config.config.IEnum
import com.example.config.model.SignItem

/**
 * 功能描述：签到List列表
 */
class SignInProgressView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewCache = mutableMapOf<Int, View>()
    var progressList = mutableListOf<SignItem>()

    /**
     * Clearing both the children and the list before copying means repeated calls show only the
     * latest data, and an empty list leaves the row with no children.
     */
    fun setData(data: List<SignItem>){
        removeAllViews()
        progressList.clear()
        progressList.addAll(data)
        rebuildItems()
    }

    fun rebuildItems() {
        // The loop index is used only to find the last entry; the label uses item.index instead.
        progressList.forEachIndexed { index, item ->

            val view = context?.run {
                // If context is null, view and every lookup below are null, so none of the styling
                // calls run for that entry.
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The item is inflated with no parent, so the root's layout params from the item
                // layout are not applied; addView gives it this LinearLayout's default params.
                inflater.inflate(R.layout.item_sign_in_progress_layout, null)
            }
            val progressCheck = view?.findViewById<ImageView>(R.id.iv_sign_in_progress_check)
            val progressDay = view?.findViewById<TextView>(R.id.tv_sign_in_progress_day)
            val progressLine = view?.findViewById<View>(R.id.view_sign_in_progress_line)

            // Example: an item whose index is 3 is labelled "3Day".
            progressDay?.text = "${item.index}Day"

            // With three items, only position 2 hides its line, so lines appear only between
            // markers.
            progressLine?.visibility = if (index == progressList.size - 1) GONE else VISIBLE

            // A status that matches none of the three branches keeps the layout's default icon and
            // line colour.
            when (item.status) {
                IEnum.SignStatus.CHECKED.status -> {
                    progressCheck?.setImageResource(R.drawable.sign_in_progress_checked)
                    progressLine?.setBackgroundColor(Color.parseColor("#FD6B42"))
                }
                IEnum.SignStatus.CHECKING.status -> {
                    progressLine?.setBackgroundColor(Color.parseColor("#FFEBEB"))
                    progressCheck?.setImageResource(R.drawable.sign_in_progress_checking)
                }
                IEnum.SignStatus.UNCHECK.status -> {
                    progressLine?.setBackgroundColor(Color.parseColor("#FFEBEB"))
                    progressCheck?.setImageResource(R.drawable.sign_in_progress_uncheck)
                }
            }
            // Children are added in list order, so the first item comes first along the layout's
            // orientation.
            this@SignInProgressView.addView(view)
        }
    }
}
