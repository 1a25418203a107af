/*
 * Compares old and new chat-list rows for DiffUtil. Rows are paired by message type plus user id.
 * A paired row counts as unchanged only when its last-message fields, unread count and the user's
 * nickname, isvAccount flag, online status and first avatar URL all match. getChangePayload keeps
 * the base behaviour, so a changed row gets an ordinary change notice with no payload.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

import app.constants.CallTypeKeys

import com.example.config.FileUtil
import com.example.config.model.MsgList

/**
 * 聊天列表 DiffUtil
 */
class ChatListDiffCallback(
    private val oldDatas: List<MsgList.ItemList>,
    private val newDatas: List<MsgList.ItemList>
) : DiffUtil.Callback() {

    private val TAG = "ChatListDiffCallBack"

    override fun getOldListSize(): Int {
        return oldDatas.size
    }

    override fun getNewListSize(): Int {
        return newDatas.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition < 0 || newItemPosition < 0) return false
        if (oldItemPosition >= oldDatas.size) return false
        if (newItemPosition >= newDatas.size) return false

        val oldData = oldDatas[oldItemPosition]
        val newData = newDatas[newItemPosition]
        val oldUser = oldData.user

        val newUser = newData.user

        // A row whose new user is null is never paired, so it is handled as removed and inserted.
        if (newUser == null) return false

        // 用户类型ID要相等 切 消息Item 类型相等

        return (oldData.type == newData.type) && oldUser?.id == newUser.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition < 0 || newItemPosition < 0) return false
        if (oldItemPosition >= oldDatas.size) return false
        if (newItemPosition >= newDatas.size) return false

        // First gate: content, translateStr and unread must match, and sendTime must match too
        // except on stranger-type rows, where a new send time alone is not a change.
        val oldData = oldDatas[oldItemPosition ]
        val oldUser = oldData.user

        val newData = newDatas[newItemPosition]
        val newUser = newData.user

        //最后一条消息刷新
        if (oldData.content == newData.content &&
            oldData.translateStr == newData.translateStr &&
            oldData.unread == newData.unread &&
            ((oldData.sendTime == newData.sendTime) || oldData.type == CallTypeKeys.stranger)
        ) {

            // Safe calls make two null users compare equal here, so a row with no user on either
            // side passes this check.
            if (oldUser?.nickname == newUser?.nickname &&
                oldUser?.isvAccount() == newUser?.isvAccount() &&
                oldUser?.girlOnlineStatus == newUser?.girlOnlineStatus
            ) {
                // When both rows have avatars, the first entry of each list, passed through
                // FileUtil.normalizeUrl, decides the result on its own.
                if (!oldUser?.avatarList.isNullOrEmpty() && !newUser?.avatarList.isNullOrEmpty()) { //头像都不为空
                    return FileUtil.normalizeUrl(
                        oldUser!!.avatarList[0]?.url
                    ) == FileUtil.normalizeUrl(newUser!!.avatarList[0]?.url)
                }

                // Moving between no avatar and some avatar is a content change; when both lists
                // are empty the method falls through to true.
                if (oldUser?.avatarList.isNullOrEmpty() && !newUser?.avatarList.isNullOrEmpty() //代表由空 到有
                    ||
                    !oldUser?.avatarList.isNullOrEmpty() && newUser?.avatarList.isNullOrEmpty() //有到空
                ) {
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * The base implementation returns null, so DiffUtil sends a plain change notice.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // payload都是动画相关，快速定位哪个view需要改变，且不用全部都重新绑定
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
