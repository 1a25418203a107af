/*
 * Diffs single-person ranking rows for DiffUtil. Rows pair when both udid and deviceId match.
 * Paired rows are unchanged when nickname, country, girlOnlineStatus, charmValue, gender and the
 * normalized avatar all agree. Each outcome is logged through LogUtil under TAG with a numbered
 * message: 6 for a bad position, 1 for a field mismatch, 2 for an avatar mismatch, 5 for a match.
 * oldDatas is typed as a MutableList but is only read.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

import com.example.config.LogUtil
import com.example.config.FileUtil
import com.example.config.model.RankItem

class RankItemDiffCallback(
    private val oldDatas: MutableList<RankItem>,
    private val newDatas: List<RankItem>
) : DiffUtil.Callback() {

    private val TAG = "RankItemDiffCallBack"


    override fun getOldListSize(): Int {

        return oldDatas.size
    }

    override fun getNewListSize(): Int {

        return newDatas.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Positions outside either list skip straight to the false log.
        if (oldItemPosition >= 0 && newItemPosition >= 0 &&
            oldItemPosition < oldDatas.size && newItemPosition < newDatas.size
        ) {
            val oldData = oldDatas[oldItemPosition]

            val newData = newDatas[newItemPosition]

            // Both ids must match; a row with the same udid but another deviceId counts as a
            // different item.
            if (newData != null &&
                oldData.udid == newData.udid &&
                oldData.deviceId == newData.deviceId
            ) {
                LogUtil.logInfo(
                    TAG,
                    "areItemsTheSame true oldItemPosition:$oldItemPosition newItemPosition:$newItemPosition"
                )
                return true
            }
        }

        LogUtil.logInfo(
            TAG,
            "areItemsTheSame false oldItemPosition:$oldItemPosition newItemPosition:$newItemPosition"
        )
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Each bounds failure logs tag 6 and reports the contents as different.
        if (oldItemPosition < 0 || newItemPosition < 0) {
            LogUtil.logInfo(TAG, "areContentsTheSame 6 false")
            return false
        }
        if (oldItemPosition >= oldDatas.size) {
            LogUtil.logInfo(TAG, "areContentsTheSame 6 false")
            return false
        }
        if (newItemPosition >= newDatas.size) {
            LogUtil.logInfo(TAG, "areContentsTheSame 6 false")
            return false
        }


        val oldData = oldDatas[oldItemPosition]

        val newData = newDatas[newItemPosition]


        // Any difference in these scalar fields returns false through the tag 1 branch, before the
        // avatar is checked.
        if (oldData.nickname == newData.nickname &&
            oldData.country == newData.country &&
                oldData.girlOnlineStatus == newData.girlOnlineStatus &&
                    oldData.charmValue == newData.charmValue &&
            oldData.gender == newData.gender
        ) {

            // When both avatars are non-empty, their normalized URLs must be equal; when only one
            // is empty, the rows differ; when both are empty, they count as equal. For example,
            // old "a.jpg" with new "" returns false.
            if (!oldData.avatar.isNullOrEmpty() && !newData.avatar.isNullOrEmpty()) {
                if (FileUtil.normalizeUrl(oldData.avatar) != FileUtil.normalizeUrl(newData.avatar)) {
                    //不一致
                    LogUtil.logInfo(
                        TAG,
                        "areContentsTheSame 2 false ${oldData.avatar}  ${newData.avatar}"
                    )
                    return false
                }
            } else if (oldData.avatar.isNullOrEmpty() && !newData.avatar.isNullOrEmpty() //不一致
                ||
                newData.avatar.isNullOrEmpty() && !oldData.avatar.isNullOrEmpty() //不一致
            ) {
                return false
            }


            // Reached only when all fields and the avatar agree.
            LogUtil.logInfo(
                TAG,
                "areContentsTheSame 5 true oldItemPosition:$oldItemPosition newItemPosition:$newItemPosition"
            )
            return true
        } else {
            LogUtil.logInfo(
                TAG,
                "areContentsTheSame 1 false oldItemPosition:$oldItemPosition newItemPosition:$newItemPosition"
            )
            return false
        }

    }

    /**
     * The base implementation gives a null payload, so there is no partial rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)

    }
}
