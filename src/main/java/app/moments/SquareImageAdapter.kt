/*
 * Binds a grid of square image tiles, where an item with no localImageUri is drawn as an add tile.
 * Each tile is sized to a third of the screen width minus margins. Image tiles load through Glide
 * with a center crop and rounded corners. Delete taps go through removeImage before the child
 * click is reported, and removeImage keeps an add tile at the end whenever the last remaining item
 * is an image.
 */
package app.moments

import android.view.View
import android.widget.ImageView
import app.constants.ScheduleStatus
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.model.square.SquareImage
import com.example.config.singleClick
import com.match.live.matchx.R

class SquareImageAdapter(layoutResId: Int, list: MutableList<SquareImage>?) :
    BaseQuickAdapter<SquareImage, BaseViewHolder>(layoutResId, list) {
    /**
     * For example, a 1080 px screen with dp2px(36f) = 108 gives (1080 - 108) / 3 = 324 px for both
     * width and height.
     */
    override fun convert(holder: BaseViewHolder, item: SquareImage) {
        // (屏幕宽度 - px(24) - px(12))/3
        holder.itemView.layoutParams.width =
            (CommonConfig.getInstance().getScreenWidth() - DensityUtils.dp2px(36f)) / 3
        holder.itemView.layoutParams.height =
            holder.itemView.layoutParams.width
        // No uri means the add tile: it shows the plus image, with the delete and status badges
        // hidden.
        if (item.localImageUri == null) {
            //设置加号背景图
            holder.setImageResource(R.id.a3r, R.drawable.aem)
            //删除按钮隐藏
            holder.getView<ImageView>(R.id.a3t).visibility = View.GONE
            //新旧状态按钮隐藏
            holder.getView<ImageView>(R.id.a44).visibility = View.GONE
        } else {
            val imageView = holder.getView<ImageView>(R.id.a3r)
            // The view's current size at bind time is passed to override, so Glide decodes to that
            // size.
            val width = imageView.width
            val height = imageView.height
            GlideUtil.getRequestManager(AppManager.getContext()).load(item.localImageUri)
                .error(2131231145)
                .override(width, height)
                .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(5f)))
                .into(holder.getView<ImageView>(R.id.a3r))

            holder.getView<ImageView>(R.id.a3t).visibility = View.VISIBLE
            // The item is removed before the child click is reported, both using the holder's
            // adapter position as read before the removal.
            holder.getView<ImageView>(R.id.a3t).singleClick {
                val position = holder.adapterPosition
                removeImage(position)
                setOnItemChildClick(it, position)
            }
            //匹配中和历史记录
            if (item.scheduleStatus == ScheduleStatus.pending || item.scheduleStatus == ScheduleStatus.matching || item.scheduleStatus == ScheduleStatus.matched || item.scheduleStatus == ScheduleStatus.history) {
                holder.getView<ImageView>(R.id.a44).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.a44).visibility = View.GONE
            }
        }
        // This is set for every tile, so badge taps also remove the item at the current adapter
        // position.
        holder.getView<ImageView>(R.id.a44).singleClick {
            val position = holder.adapterPosition
            removeImage(position)
            setOnItemChildClick(it, position)
        }
        // Whole-tile taps report the item click with the current position and remove nothing.
        holder.itemView.singleClick {
            setOnItemClick(it, holder.adapterPosition)
        }
    }
    /**
     * Removes the item, then appends an empty SquareImage as an add tile when the new last item
     * holds an image. For example, removing one of three images with no add tile leaves two images
     * plus an add tile, followed by a full rebind.
     */
    fun removeImage(position: Int) {
        data.removeAt(position)
        if (data[data.size - 1].localImageUri != null) {
            //加号
            data.add(SquareImage())
        }
        notifyDataSetChanged()
    }
}
