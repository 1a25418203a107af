/*
 * Binds TagList items to rows by their showName and highlights the row whose adapter position
 * equals a stored index, which starts at 0. The selected row gets the selected background, purple
 * text and a heavier font, while other rows get the normal background, grey text and a lighter
 * font.
 */
package app.ui.tags

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.R
import com.example.config.model.TagList

class TagAreaAdapter(layoutResId: Int, data: MutableList<TagList>?) :
    BaseQuickAdapter<TagList, BaseViewHolder>(layoutResId, data) {

    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: TagList) {
        val tv = holder.getView<TextView>(R.id.item_area)
        if (holder.adapterPosition == selectedPosition) {
            tv.setBackgroundResource(R.drawable.item_area_list_select_bg)
            tv.setTextColor(Color.parseColor("#FF914EFF"))
            // Resources.getFont needs Android O or later. Older devices get system sans-serif,
            // bold here and normal in the other branch.
            tv.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppManager.instance.appContext.resources.getFont(R.font.metropolis_extrabold)
            } else {
                Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            }
        } else {
            tv.setBackgroundResource(R.drawable.item_area_list_normal_bg)
            tv.setTextColor(Color.parseColor("#FF666666"))
            tv.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppManager.instance.appContext.resources.getFont(R.font.metropolis_medium)
            } else {
                Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            }
        }
        tv.text = item.showName
    }

    /**
     * Null is ignored. No refresh is triggered here, so the new highlight appears only after rows
     * are rebound.
     */
    fun setSelectedPosition(position: Int?) {
         position?.let { selectedPosition=it }
    }
}
