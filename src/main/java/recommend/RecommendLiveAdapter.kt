/*
 * Binds recommended live room items to a single card layout, keeping them in an internal list. The
 * fragment fills that list through replaceData and appendData, or edits it directly through
 * getData. Every change redraws the whole list, and replaceData calls the listener's onListEmpty
 * when the result has no items. Binding sets the title and viewer count, picks card and people
 * drawables by name from the position, and sends clicks to onItemClick.
 */
package recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.config.AppManager
import com.example.config.LogUtil
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.singleClick
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.App
import com.example.config.SystemUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class RecommendLiveAdapter internal constructor(
    listener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable copy of the constructor listener; every call through it uses a safe call.
     */
    val listener: OnItemClickListener? = listener
    private val paddingPx = AutoSizeUtils.dp2px(App.getApp(), 0f)

    companion object {
        const val ITEM_TYPE_DEFAULT = 1
    }

    private var screenWidth = 0
    /**
     * Never calls onListEmpty, even when nothing is appended.
     */
    fun appendData(newData: List<LiveRecommendItem>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Returns the backing list itself, so a caller that changes it must notify the adapter, as
     * showEmptyView does.
     */
    fun getData(): ArrayList<LiveRecommendItem> {
        return data
    }

    private var data = ArrayList<LiveRecommendItem>()
    /**
     * A null list counts as empty. The data is cleared and redrawn, and then onListEmpty is
     * called.
     */
    fun replaceData(list: List<LiveRecommendItem>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
        if (data.size == 0) {
            listener?.onListEmpty()
        }
    }


    /**
     * onListEmpty is called only from replaceData.
     */
    interface OnItemClickListener {
        fun onItemClick(liveRecommendItem: LiveRecommendItem, view: View, position: Int)
        fun onListEmpty()

    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val bgImage: ImageView = view.findViewById(R.id.ez)
        val titleText: TextView = view.findViewById(R.id.ayl)
        val peopleImage: ImageView = view.findViewById(R.id.agz)
        val peopleNumText: TextView = view.findViewById(R.id.ah0)
    }

    override fun getItemCount(): Int {
        if (data.isNullOrEmpty()) {
            return 0
        }
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.logDebug("recommend", "onBindViewHolder: $holder")
        if (data.isEmpty()) {
            return
        }
        val item: LiveRecommendItem = data[position]
        val itemHolder = holder as ItemViewHolder
        // Set on every bind, so the captured item and position match the row currently shown.
        itemHolder.root.singleClick {
            listener?.onItemClick(item, it, position)
        };
        itemHolder.titleText.text = item.liveTitle
        itemHolder.peopleNumText.text =
            item.liveUserNum.toString() + " " + AppManager.appContext.getString(R.string.xl)
        // cycles through the five card/people drawables by position
        val img_idx = (position % 5) + 1
        // Drawables are found by name, so card1 to card5 and people1 to people5 must exist.
        // Position 7 gives index 3, which selects card3 and people3. A name that is not found
        // yields 0.
        val bgRecommend = AppManager.appContext.resources
            .getIdentifier(
                "card$img_idx",
                "drawable",
                AppManager.appContext.packageName
            )
        itemHolder.bgImage.setImageResource(bgRecommend)
        val peopleBg = AppManager.appContext.resources.getIdentifier(
            "people" + img_idx, "drawable",
            AppManager.appContext.packageName
        )
        itemHolder.peopleImage.setBackgroundResource(peopleBg)


    }

    /**
     * Every view type gets the same layout, and the screen width is recorded again on each call.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        screenWidth = SystemUtil.getScreenWidth(parent.context)
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.jw,
                parent,
                false
            )
        )

    }

    /**
     * One type for all rows, matching the single layout built in onCreateViewHolder, which is why
     * onBindViewHolder can cast every holder to ItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE_DEFAULT
    }
}
