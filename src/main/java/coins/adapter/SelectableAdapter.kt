/*
 * Shows each string as a row and highlights the row whose layout position equals the stored index
 * with an orange background and red text; other rows are gray.
 */
package coins.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R

class SelectableAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private var mSelectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.position_tv, item)
        if (mSelectedPosition == holder.layoutPosition) {
            holder.setBackgroundResource(R.id.position_tv,R.drawable.cp_orange_bg)
            holder.setTextColor(R.id.position_tv, Color.parseColor("#ff4444"))
        } else {
            holder.setBackgroundResource(R.id.position_tv,R.drawable.cp_gray_bg)
            holder.setTextColor(R.id.position_tv, Color.parseColor("#B5B5B5"))
        }
    }

    fun getSelectedPosition(): Int {
        return mSelectedPosition
    }

    /**
     * Only stores the index and does not rebind rows, so the caller must refresh the adapter for
     * the highlight to move; an index with no row highlights nothing.
     */
    fun setSelectedPosition(position: Int) {
        mSelectedPosition = position
    }


}
