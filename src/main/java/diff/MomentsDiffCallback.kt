package diff

import androidx.recyclerview.widget.DiffUtil
import com.example.config.model.MomentsModelList

/**
 * Diff of two moment lists for the feed: a row is the same moment when the ids match, and its
 * content is unchanged when every field is equal.
 */
class MomentsDiffCallback(
    private val oldList: List<MomentsModelList>,
    private val newList: List<MomentsModelList>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
