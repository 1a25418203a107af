/*
 * Binds Girl items into rows of a BaseQuickAdapter list, using the layout resource given at
 * construction. Each row gets the nickname, description and like count as text, and a background
 * image loaded through AvatarImageCache from the first avatar URL. It also gets a status block
 * that is shown only when the item is living.
 */
package app.liveroom

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.cache.AvatarImageCache
import com.example.config.model.Girl
import com.example.other.R

class GirlAdapter(private val layoutRes: Int, data: ArrayList<Girl>) :
    BaseQuickAdapter<Girl, BaseViewHolder>(
        layoutRes,
        data
    ) {

    @SuppressLint("ResourceType")
    override fun convert(holder: BaseViewHolder, item: Girl) {

        holder.setText(R.id.name, item.nickname)
        holder.setText(R.id.desc, item.description)
        // likeCount is turned into a String so that setText takes it as text and not as a string
        // resource id.
        holder.setText(R.id.user_count, item.likeCount.toString())
        val options = RequestOptions()
        // The blurred drawable is used both while loading and on failure. An empty or null avatar
        // list passes a null URL to loadAvatar.
        options.placeholder(R.drawable.show_blur).error(R.drawable.show_blur)
            .centerCrop()
        val drawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
        AvatarImageCache.getInstance().loadAvatar(
            item.avatarList?.firstOrNull()?.url,
            item.authorId,
            item.avatarList,
            holder.getView<ImageView>(R.id.iv_bg),
            options,
            drawableTransitionOptions
        )
        if (item.living) {
            holder.getView<LinearLayout>(R.id.ll_status_layout).visibility = View.VISIBLE
        } else {
            holder.getView<LinearLayout>(R.id.ll_status_layout).visibility = View.GONE
        }

    }

}
