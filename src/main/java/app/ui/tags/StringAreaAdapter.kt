/*
 * Binds strings to list rows and highlights the single row whose adapter position equals a stored
 * index, giving it the selected background and red text while other rows get the normal background
 * and grey text. The index starts at 0, so the first row shows as selected before any call.
 */
package app.ui.tags

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R

class StringAreaAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    private var selectedPosition: Int = 0


    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.item_area)
        if (holder.adapterPosition == selectedPosition) {
            tv.setBackgroundResource(R.drawable.item_area_list_select_bg)
            tv.setTextColor(Color.parseColor("#FF4444"))
        } else {
            tv.setBackgroundResource(R.drawable.item_area_list_normal_bg)
            tv.setTextColor(Color.parseColor("#B5B5B5"))
        }
        tv.text = item
    }

    /**
     * Null leaves the selection unchanged. Only the index is stored and no refresh is triggered,
     * so rows restyle only when they are next bound.
     */
    fun setSelectedPosition(position: Int?) {
        position?.let { selectedPosition = it }
    }
}
