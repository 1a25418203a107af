/*
 * Binds each string to a row, with its one-based position in position_tv and the string in
 * desc_tv.
 */
package coins.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R

class DescAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // layoutPosition starts at 0, so the first row shows 1.
        holder.setText(R.id.position_tv, "${holder.layoutPosition + 1}")
        holder.setText(R.id.desc_tv, item)
    }
}
