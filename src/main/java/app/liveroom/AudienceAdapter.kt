/*
 * Keeps an ordered list of audience members for a RecyclerView, where each row shows a
 * circle-cropped avatar. addUser, removeUser and setUsers change the private list and then send
 * the matching insert, remove or full-change notification, so adapter positions stay equal to list
 * indices. Two users count as the same when their udid matches. Row taps go to the
 * OnUserClickListener given at construction.
 */
package app.liveroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.other.R

class AudienceAdapter(val listener: OnUserClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The index in this list is the adapter position, so every change to it must be followed by a
     * notify call for the same index.
     */
    private val users = ArrayList<UserInfo>()

    inner class AudienceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.logo_iv)

        var levelView: ImageView? = itemView.findViewById(R.id.level_iv)

    }

    interface OnUserClickListener {
        fun onUserClick(user: UserInfo)
    }

    /**
     * 新增用户
     */
    fun addUser(userInfo: UserInfo) {
        // Duplicates are found by udid and ignored, so adding a user twice leaves one row. A new
        // user is appended: with 3 users it lands at position 3.
        val exists = users.any { u -> u.udid == userInfo.udid }
        if (!exists) {
            users.add(userInfo)
            notifyItemInserted(users.size - 1)
        }
    }

    /**
     * 移除用户
     */
    fun removeUser(userInfo: UserInfo) {
        if (users.isEmpty()) return
        var index = -1
        // Linear search for the first row with the same udid. If none matches, index stays -1 and
        // nothing is removed or notified.
        for (i in 0 until users.size) {
            if (userInfo.udid == users[i].udid) {
                index = i
                break
            }
        }
        if (index >= 0) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setUsers(data: ArrayList<UserInfo>) {
        this.users.clear()
        this.users.addAll(data)
        // The whole content is replaced, so a full refresh is sent instead of per-item
        // notifications.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_title_audience, parent, false)
        return AudienceViewHolder(itemView)
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AudienceViewHolder rows.
        holder as AudienceViewHolder
        val user = users[position]
        val placeholder = R.drawable.default_icon_round

        GlideUtil.getRequestManager(AppManager.instance.appContext)
            .load(CacheKeyGlideUrl(user.avatar))
            .placeholder(placeholder)
            .error(placeholder)
            .circleCrop()
            .into(holder.logoView)

        // The handler is set again on each bind, so a recycled row reports the user now bound to
        // it rather than an earlier one.
        holder.itemView.singleClick {
            listener.onUserClick(user)
        }

        when (user.buyUser) {
            true -> {
                holder.levelView?.let {
                    if (it.visibility == View.GONE) {
                    }
                }
            }

            false, null -> {
                holder.levelView?.let {
                    if (it.visibility == View.VISIBLE) {
                    }
                }
            }
        }

    }
}
