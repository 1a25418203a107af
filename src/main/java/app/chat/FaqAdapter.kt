/*
 * Binds FeedbackNode items into rows of the given layout, showing each node's nodeShowTitle in the
 * faq_list_tv view.
 */
package app.chat

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.model.FeedbackNode
import com.example.other.R

class FaqAdapter(@LayoutRes layoutResId: Int, list: MutableList<FeedbackNode>?) :
    BaseQuickAdapter<FeedbackNode, BaseViewHolder>(
        layoutResId,
        list,
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: FeedbackNode,
    ) {
        // The row layout passed in must contain faq_list_tv for this text to be set.
        holder.setText(R.id.faq_list_tv, item.nodeShowTitle)
    }
}
