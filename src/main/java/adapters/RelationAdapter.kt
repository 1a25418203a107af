package adapters

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.model.Girl
import com.example.other.R

/** Rows of the good-relation list: avatar and name, with remove, message and video-call buttons. */
class RelationAdapter(layoutResId: Int, data: MutableList<Girl>?) :
    BaseQuickAdapter<Girl, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.iv_remove, R.id.iv_message, R.id.video_call)
    }

    override fun convert(holder: BaseViewHolder, item: Girl) {
        holder.setText(R.id.tv_name, item.nickname ?: "")
        GlideUtil.getRequestManager(context)
            .load(CacheKeyGlideUrl(item.avatarList?.getOrNull(0)?.url))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView<ImageView>(R.id.iv_avatar))
    }
}
