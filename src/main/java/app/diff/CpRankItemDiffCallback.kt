/*
 * Diffs ranking rows that each hold a girlInfo and a userInfo. Two rows are the same item when the
 * girl udid and the user deviceId both match. Paired rows are unchanged when cpValue, both
 * nicknames, both countries and both avatars agree. Each decision is logged through LogUtil under
 * TAG, and the number in each message marks which exit was taken: 6 for a bad position, 1 for the
 * field gate, 2 for an avatar mismatch, 5 for success. oldDatas is declared mutable but is only
 * read here.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

import com.example.config.LogUtil
import com.example.config.FileUtil
import com.example.config.model.CPRankItem

class CpRankItemDiffCallback(
    private val oldDatas: MutableList<CPRankItem>,
    private val newDatas: List<CPRankItem>
) : DiffUtil.Callback() {

    private val TAG = "RankItemDiffCallBack"


    override fun getOldListSize(): Int {

        return oldDatas.size
    }

    override fun getNewListSize(): Int {

        return newDatas.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Out-of-range positions skip the comparison and reach the false log below.
        if (oldItemPosition >= 0 && newItemPosition >= 0 &&
            oldItemPosition < oldDatas.size && newItemPosition < newDatas.size
        ) {
            val oldData = oldDatas[oldItemPosition]
            val oldGirl = oldData.girlInfo
            val oldUser = oldData.userInfo

            val newData = newDatas[newItemPosition]
            val newGirl = newData.girlInfo
            val newUser = newData.userInfo

            // A new row without girlInfo or userInfo is never paired; pairing needs both ids to
            // match, not just one.
            if (newGirl != null && newUser != null &&
                oldGirl.udid == newGirl.udid &&
                oldUser.deviceId == newUser.deviceId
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

        // All three bounds checks log the same tag 6 before returning false.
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
        val oldGirl = oldData.girlInfo
        val oldUser = oldData.userInfo

        val newData = newDatas[newItemPosition]
        val newGirl = newData.girlInfo
        val newUser = newData.userInfo


        // Scalar fields are compared first; any difference logs tag 1 and returns false before the
        // avatars are looked at.
        if (oldData.cpValue == newData.cpValue &&
            oldGirl.nickname == newGirl.nickname &&
            oldGirl.country == newGirl.country &&
            oldUser.nickname == newUser.nickname &&
            oldUser.country == newUser.country
        ) {

            // Avatar rule: when both are non-empty, compare the normalized URLs; when exactly one
            // is empty, the rows differ; when both are empty, they count as equal. For example, an
            // old empty avatar with a new "a.jpg" returns false at the else branch.
            if (!oldGirl.avatar.isNullOrEmpty() && !newGirl.avatar.isNullOrEmpty()) {
                if (FileUtil.normalizeUrl(oldGirl.avatar) != FileUtil.normalizeUrl(newGirl.avatar)) {
                    //不一致
                    LogUtil.logInfo(
                        TAG,
                        "areContentsTheSame 2 false ${oldGirl.avatar}  ${newGirl.avatar}"
                    )
                    return false
                }
            } else if (oldGirl.avatar.isNullOrEmpty() && !newGirl.avatar.isNullOrEmpty() //不一致
                ||
                newGirl.avatar.isNullOrEmpty() && !oldGirl.avatar.isNullOrEmpty() //不一致
            ) {
                return false
            }

            // The same rule applies to the user avatar, which is checked only after the girl
            // avatar has passed.
            if (!oldUser.avatar.isNullOrEmpty() && !newUser.avatar.isNullOrEmpty()) {
                if (FileUtil.normalizeUrl(oldUser.avatar) != FileUtil.normalizeUrl(newUser.avatar)) {
                    //不一致
                    LogUtil.logInfo(
                        TAG,
                        "areContentsTheSame 2 false ${oldUser.avatar}  ${newUser.avatar}"
                    )
                    return false
                }
            } else if (oldUser.avatar.isNullOrEmpty() && !newUser.avatar.isNullOrEmpty() //不一致
                ||
                newUser.avatar.isNullOrEmpty() && !oldUser.avatar.isNullOrEmpty() //不一致
            ) {
                return false
            }

            // This point is reached only when every field and both avatar checks match.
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
     * Keeps the base null payload, so changed rows are fully rebound.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
