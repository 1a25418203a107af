/*
 * Binds plain strings into rows of the given layout, writing each string into the msg_tip view.
 */
package app.chat

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.other.R

class TipAdapter(@LayoutRes private val layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.msg_tip, item)
    }
}
