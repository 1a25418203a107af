/*
 * Binds each blocked user's row with a gender icon, a bordered avatar, nickname, locale and age.
 * Clicks on the ans view are passed on to the adapter's child-click listener, where
 * BlocklistFragment handles unblocking.
 */
package lover.heart.date.sweet.sweetdate.profile.ui.profile

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.ViewClickUtils
import com.example.config.model.Girl
import com.example.config.view.BorderTransform
import com.match.live.matchx.R

class GirlAdapter(layoutResId: Int, data: MutableList<Girl>?) :
    BaseQuickAdapter<Girl, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Girl) {

        // Only the exact string "female" picks a_f; any other value, null included, shows a_h.
        helper.getView<ImageView>(R.id.ar1).setImageResource(if("female" == item.gender) R.drawable.a_f else R.drawable.a_h )

        // 加载头像
        if (item.avatarList != null && !item.avatarList.isNullOrEmpty()) {
            // Overwrites the model's avatar with the first list entry's url, so later binds of the
            // same item reuse it.
            item.avatar = item.avatarList?.get(0)?.url
        }
        // A missing or failed image falls back to magic0.
        Glide.with(AppHolder.appContext)
            .load(CacheKeyGlideUrl(item.avatar))
            .placeholder(R.drawable.magic0)
            .error(R.drawable.magic0)
            .transform(BorderTransform(context, 3, Color.parseColor("#E4E4E4")))
            .into(helper.getView(R.id.yw))

        // 昵称
        helper.setText(R.id.adr,item.nickname)

        // 国家
        helper.setText(R.id.a_b,item.locale)

        // Converted to a String so setText treats it as text rather than as a string resource id.
        helper.setText(R.id.cd,item.age.toString())

        helper.getViewOrNull<ImageView>(R.id.ans)?.let {
            ViewClickUtils.singleClick(it, block = {
                // 交给适配器的点击回调处理
                setOnItemChildClick(it, helper.getAdapterPosition())
            })
        }

    }
}
