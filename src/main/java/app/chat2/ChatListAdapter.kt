package app.chat2

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.ChatListDiffCallback
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.TimeFormatter
import com.example.config.model.MsgList
import com.example.config.singleClick
import com.example.other.R

/**
 * One row of the chat list: avatar, name, last message, time and unread count. chatPlayImg shows
 * the live animation of users who are streaming.
 */
class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView? = view.findViewById(R.id.icon)
    val name: TextView? = view.findViewById(R.id.name)
    val msg: TextView? = view.findViewById(R.id.msg)
    val time: TextView? = view.findViewById(R.id.time)
    val unread: TextView? = view.findViewById(R.id.unread)
    val chatPlayImg: ImageView? = view.findViewById(R.id.chat_play_img)
}

/**
 * Chat list rows, pinned rows (needTop) first, then the newest message first. Rows are matched by
 * ChatListDiffCallback, so a refresh only rebinds the rows that changed.
 */
class ChatListAdapter(private val listener: ItemActionListener) : RecyclerView.Adapter<ChatViewHolder>() {

    interface ItemActionListener {
        fun onItemClick(item: MsgList.ItemList)
        fun onItemLongClick(itemView: View, item: MsgList.ItemList)
    }

    val items = ArrayList<MsgList.ItemList>()
    private var unreadEnabled = true
    private val handler = Handler(Looper.getMainLooper())
    private val unreadUpdate = Runnable { notifyItemRangeChanged(0, items.size) }

    fun setUnreadEnabled(enabled: Boolean) {
        unreadEnabled = enabled
        notifyItemRangeChanged(0, items.size)
    }

    fun dataCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    /** Replaces the rows with itemList; null entries are dropped. */
    fun updateItems(itemList: List<MsgList.ItemList?>) {
        submit(itemList.filterNotNull())
    }

    /** Replaces the row of the same user (or adds it) and moves it to its sorted place. */
    fun updateItem(item: MsgList.ItemList) {
        val list = ArrayList(items)
        val index = list.indexOfFirst { sameChat(it, item) }
        if (index >= 0) list[index] = item else list.add(item)
        submit(list)
    }

    /** Removes every row whose user id or udid is udid. */
    fun removeByGirlUdid(udid: String) {
        submit(items.filter { it.user?.id != udid && it.user?.udid != udid })
    }

    /** Unread counts may change many times in a row; the rebind runs once on the next frame. */
    fun scheduleUnreadUpdate() {
        handler.removeCallbacks(unreadUpdate)
        handler.post(unreadUpdate)
    }

    private fun sameChat(a: MsgList.ItemList, b: MsgList.ItemList): Boolean =
        a.type == b.type && (if (a.user?.id.isNullOrEmpty()) a.chatId == b.chatId else a.user?.id == b.user?.id)

    private fun submit(newList: List<MsgList.ItemList>) {
        val sorted = newList.sortedWith(compareByDescending<MsgList.ItemList> { it.needTop }.thenByDescending { it.sendTime })
        val diff = DiffUtil.calculateDiff(ChatListDiffCallback(ArrayList(items), sorted))
        items.clear()
        items.addAll(sorted)
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder =
        ChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list, parent, false))

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = items[position]
        val user = item.user
        val avatar = user?.avatarList?.firstOrNull()?.url ?: user?.avatar
        holder.icon?.let {
            if (avatar.isNullOrEmpty()) it.setImageResource(R.drawable.default_icon_round)
            else GlideUtil.with(it).load(CacheKeyGlideUrl(avatar)).error(R.drawable.default_icon_round)
                .transform(CircleCrop()).into(it)
        }
        holder.name?.text = user?.nickname ?: ""
        holder.msg?.text = when (item.type) {
            "image" -> "[Photo]"
            "video" -> "[Video]"
            "voice" -> "[Voice]"
            "gift" -> "[Gift]"
            else -> if (item.translateStr.isNullOrEmpty()) item.content ?: "" else item.translateStr
        }
        holder.time?.text = if (item.sendTime > 0) TimeFormatter.formatRelativeTime(item.sendTime) else ""
        holder.unread?.let {
            val show = unreadEnabled && item.unread > 0
            it.visibility = if (show) View.VISIBLE else View.GONE
            if (show) it.text = if (item.unread > 99) "99+" else item.unread.toString()
        }
        holder.chatPlayImg?.visibility = if (user?.girlOnlineStatus == "Living") View.VISIBLE else View.GONE
        holder.itemView.singleClick { listener.onItemClick(item) }
        holder.itemView.setOnLongClickListener {
            listener.onItemLongClick(it, item)
            true
        }
    }
}
