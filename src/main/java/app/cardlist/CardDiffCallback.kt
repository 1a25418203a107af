/*
 * Tells DiffUtil how an old and a new list of AllCardList entries differ, so a RecyclerView
 * adapter can update only the rows that changed. DiffUtil reads the two sizes, calls
 * areItemsTheSame to pair old and new entries, and calls areContentsTheSame only on pairs already
 * judged to be the same item. Both comparison methods return false for positions outside either
 * list instead of throwing.
 */
package app.cardlist

import androidx.recyclerview.widget.DiffUtil

import com.example.config.model.AllCardList

class CardDiffCallback(
    private val oldDatas: List<AllCardList>,
    private val newDatas: List<AllCardList>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldDatas.size

    override fun getNewListSize(): Int = newDatas.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        if (oldItemPosition < 0 || newItemPosition < 0) return false
        // Positions must fall inside each list; for example, with three old entries,
        // oldItemPosition 3 returns false.
        if (oldItemPosition >= oldDatas.size) return false
        if (newItemPosition >= newDatas.size) return false


        val oldData = oldDatas[oldItemPosition]
        val newData = newDatas[newItemPosition]

        if (newData == null) return false

        // An entry is identified by cardType together with id, so the same id under another
        // cardType counts as a removal plus an insertion, not a change.
        return oldData.cardType == newData.cardType && oldData.id == newData.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        if (oldItemPosition < 0 || newItemPosition < 0) return false
        if (oldItemPosition >= oldDatas.size) return false
        if (newItemPosition >= newDatas.size) return false

        val oldData = oldDatas[oldItemPosition]
        val newData = newDatas[newItemPosition]


        var oldConfigDetail = oldDatas[oldItemPosition].configDetail
        var newConfigDetail = newDatas[newItemPosition].configDetail


        // Only the card fields and configDetail fields listed here are compared with equals; any
        // mismatch makes DiffUtil rebind the row, and a field left off this list can never make
        // two entries differ.
        if (oldData.cardName == newData.cardName &&
            oldData.expiredTime == newData.expiredTime &&
            oldData.createTime == newData.createTime &&
            oldData.cardType == newData.cardType &&
            oldData.cardStatus == newData.cardStatus

            &&

            oldConfigDetail.freeSecs == newConfigDetail.freeSecs &&
            oldConfigDetail.discount == newConfigDetail.discount &&
            oldConfigDetail.discountMins == newConfigDetail.discountMins &&
            oldConfigDetail.discountedCoinsPerMin == newConfigDetail.discountedCoinsPerMin &&
            oldConfigDetail.type == newConfigDetail.type &&
            oldConfigDetail.limit == newConfigDetail.limit &&
            oldConfigDetail.payMethods == newConfigDetail.payMethods &&
            oldConfigDetail.discountLimitNum == newConfigDetail.discountLimitNum

            && oldData.questionDesc == newData.questionDesc

        ) {
            return true
        }

        return false
    }
}
