/*
 * Binds one audience member per list row: name, country and age as text, the avatar loaded through
 * Glide, and a role badge whose visibility and background follow the member's showType.
 */
package app.audience

import android.view.View
import android.widget.ImageView
import app.constants.RoleKeys
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.model.liveroom.UserInfo
import com.example.other.R

class AudienceListAdapter(layoutResId: Int, data: MutableList<UserInfo>?):
    BaseQuickAdapter<UserInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: UserInfo) {
        holder.setText(R.id.name_tv, item.nickname)
        holder.setText(R.id.area_tv, item.country)
        holder.setText(R.id.sex_tv,"${item.age}")
        Glide.with(context).load(
            CacheKeyGlideUrl(item.avatar))
            .placeholder(R.drawable.boy1)
            .error(R.drawable.boy1)
            .into(holder.getView<ImageView>(R.id.header))

        // Both branches set visibility explicitly because rows are reused, so a badge shown for
        // one member would otherwise stay visible for the next member with no showType.
        if (item.showType.isNullOrEmpty()) {
            holder.getView<View>(R.id.user_type).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.user_type).visibility = View.VISIBLE
            // Only an exact match with RoleKeys.host gets the host background; any other non-empty
            // value, also shown as the badge text, gets the user background.
            if (item.showType == RoleKeys.host) {
                holder.setBackgroundResource(R.id.user_type, R.drawable.live_room_host_type_bg)
            } else {
                holder.setBackgroundResource(R.id.user_type, R.drawable.live_room_user_type_bg)
            }
            holder.setText(R.id.user_type, item.showType)
        }

        holder.getView<ImageView>(R.id.icon_vip).visibility = View.GONE
    }
}
