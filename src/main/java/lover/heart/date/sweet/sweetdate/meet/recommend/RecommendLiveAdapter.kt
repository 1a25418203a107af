/*
 * RecyclerView adapter for live-room recommendation cards that keeps one LiveRecommendItem list.
 * The list is replaced by setData, extended by addData and shortened by removeByUdid, while clicks
 * and empty results go to an OnLiveItemClickListener. Each bound card is sized from the screen
 * width captured when holders are created. Its cover loads through AvatarImageCache, and its live
 * and paid badges are set from item fields.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.constants.LivingStatusKeys
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.LogUtil
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.singleClick
import com.match.live.matchx.R
import com.opensource.svgaplayer.SVGAImageView
import lover.heart.date.sweet.sweetdate.App
import com.example.config.SystemUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class RecommendLiveAdapter(listener: OnLiveItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only through the constructor; the nullable type makes every call go through ?.
     */
    var listener: OnLiveItemClickListener? = listener
        private set

    private val TAG = "RecommendLiveAdapter"

    private val items = ArrayList<LiveRecommendItem>()
    private val itemSpacing = AutoSizeUtils.dp2px(App.getApp(), 0f)

    /**
     * Stays 0 until the first onCreateViewHolder, which always runs before any bind of that
     * holder.
     */
    private var screenWidth = 0

    /**
     * Hands out the backing list itself, so a caller that changes it must notify the adapter.
     */
    val data: ArrayList<LiveRecommendItem>
        get() = items

    // 添加数据
    fun addData(newData: List<LiveRecommendItem>) {
        // Appends and redraws everything; unlike setData it never calls onEmptyData.
        items.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first item whose streamerInfo udid equals girlUdid; items with a null
     * streamerInfo never match.
     */
    fun removeByUdid(girlUdid: String) {

        LogUtil.logInfo(TAG, "name:" + this + " removeById girlUdid:" + girlUdid)
        if (items.isEmpty()) {
            return
        }
        val size = items.size
        for (i in 0 until size) {
            val item = items[i]
            val id = item.streamerInfo?.udid
            if (id == girlUdid) {
                LogUtil.logInfo(TAG, "name:" + this + " removeById girlUdid:" + girlUdid + " index:" + i)
                items.removeAt(i)
                notifyItemRemoved(i)

                // 通知该位置之后的所有项刷新
                val needUpdateSize = itemCount - i
                if (needUpdateSize > 0) {
                    notifyItemRangeChanged(i, needUpdateSize)
                }
                // Stopping here keeps the loop from indexing past the shrunk list.
                break
            }
        }
    }

    // 设置数据
    fun setData(data: List<LiveRecommendItem>?) {
        // A null list clears the items. Either a null or an empty list ends with onEmptyData after
        // notifyDataSetChanged().
        items.clear()
        if (data != null) {
            items.addAll(data)
        }
        notifyDataSetChanged()
        if (items.size == 0) {
            listener?.onEmptyData()
        }
    }

    override fun getItemCount(): Int {
        return if (items.isEmpty()) 0 else items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.logDebug("recommend", "onBindViewHolder: $holder")
        if (items.isNotEmpty()) {
            val item = items[position]
            val viewHolder = holder as LiveViewHolder

            // With a 1080 px screen and 16dp converting to 48 px, the card is (1080 - 48) / 2 =
            // 516 px wide and 516 px plus 70dp tall.
            val diff =
                AutoSizeUtils.dp2px(
                    viewHolder.cardLayout.context,
                    16f,
                )
            viewHolder.cardLayout.layoutParams.width = (screenWidth - diff) / 2
            viewHolder.cardLayout.layoutParams.height =
                (screenWidth - diff) / 2 + AutoSizeUtils.dp2px(
                    viewHolder.cardLayout.context,
                    70f,
                )
            // The item and position are captured at bind time, which is why removals rebind the
            // rows after them.
            viewHolder.cardLayout.singleClick {
                listener?.onItemClick(item, viewHolder.cardLayout, position)
            }

            val options = RequestOptions()
            options.placeholder(R.drawable.show_blur).centerCrop()
            val transition = DrawableTransitionOptions.withCrossFade()

            AvatarImageCache.getInstance().loadAvatar(
                item.liveCover,
                item.streamerInfo?.udid,
                null, viewHolder.girlImage, options, transition
            )
            viewHolder.nameView.text = item.streamerInfo?.nickname
            viewHolder.countryView.text = item.streamerInfo?.country
            // Follow and status views are always hidden for live cards.
            viewHolder.followDefaultView.visibility = View.GONE
            viewHolder.statusIcon.visibility = View.GONE
            viewHolder.followView.visibility = View.GONE

            // 根据状态显示/隐藏直播标志
            if (item.liveStatus == LivingStatusKeys.living) {
                viewHolder.liveStatusIcon.visibility = View.VISIBLE
            } else {
                viewHolder.liveStatusIcon.visibility = View.GONE
            }

            // 根据付费标志显示/隐藏付费标签
            val bool = item.paidLive
            // Hidden first so a null paidLive, or a recycled holder that showed the badge, ends up
            // hidden.
            viewHolder.paidBadge.visibility = View.GONE
            bool?.let {
                if (it) {
                    viewHolder.paidBadge.visibility = View.VISIBLE
                } else {
                    viewHolder.paidBadge.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Refreshed on every holder creation so later binds use the current width.
        screenWidth = SystemUtil.getScreenWidth(parent.context)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.jv, parent, false)
        return LiveViewHolder(view)
    }

    /**
     * A single view type means every holder comes from layout jv.
     */
    override fun getItemViewType(position: Int): Int {
        // 所有项目都是正常项目
        return 1
    }

    companion object

    // ViewHolder 定义
    class LiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cardLayout: ConstraintLayout = view.findViewById(R.id.hw)
        val girlImage: ImageView = view.findViewById(R.id.ww)
        val paidBadge = view.findViewById<ImageView>(R.id.a_g)
        val nameView: TextView = view.findViewById(R.id.x3)
        val countryView: TextView = view.findViewById(R.id.nx)
        val followView: SVGAImageView = view.findViewById(R.id.ayo)
        val followDefaultView: ImageView = view.findViewById(R.id.ayp)
        val liveStatusIcon: ImageView = view.findViewById(R.id.a5c)
        val statusIcon: ImageView = view.findViewById(R.id.a5b)
    }

    // 点击监听接口
    interface OnLiveItemClickListener {

        fun onItemClick(item: LiveRecommendItem, view: View, position: Int)

        fun onEmptyData()
    }
}
