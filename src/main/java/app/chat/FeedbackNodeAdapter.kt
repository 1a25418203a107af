/*
 * Binds FeedbackNode items into rows showing each node's nodeShowTitle, with a divider line under
 * each row except the last.
 */
package app.chat

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.model.FeedbackNode
import com.example.other.R

class FeedbackNodeAdapter(@LayoutRes layoutResId: Int, data: MutableList<FeedbackNode>?) :
    BaseQuickAdapter<FeedbackNode, BaseViewHolder>(layoutResId, data) {
    override fun convert(
        holder: BaseViewHolder,
        item: FeedbackNode,
    ) {
        holder.setText(R.id.feedback_item_title, item.nodeShowTitle)
        // Hide the divider below the last item
        if (data.size - 1 == holder.adapterPosition) {
            holder.getView<View>(R.id.line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.line).visibility = View.VISIBLE
        }
    }
}
