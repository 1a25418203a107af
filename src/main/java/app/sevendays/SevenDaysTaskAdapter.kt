/*
 * Binds one task row per item: a section title that shows only on the first row of a run sharing
 * that title, a description with progress, a reward label, an icon chosen by task type, and an
 * action button styled by task state. Before each bind, convert recomputes lastTitle from the rows
 * above, then asks setTitleIfChanged whether to show the title. Row clicks are passed to the
 * adapter's own item click listener with the position at click time. setItemClaimed changes one
 * row's state in place and redraws every row, so the button takes the received style.
 */
package app.sevendays

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.constants.ActionKeys
import app.constants.TaskStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.R
import com.example.config.ViewClickUtils
import com.example.config.model.TaskItemList

class SevenDaysTaskAdapter(
    layoutResId: Int,
    data: List<TaskItemList>
) : BaseQuickAdapter<TaskItemList, BaseViewHolder>(layoutResId, data.toMutableList()) {

    /**
     * Title of the previously bound item. A row shows its title only when that title differs from
     * this value, so only the first row of a run with the same title shows it. The value is set
     * from the rows above before each bind, so the result does not depend on bind order.
     */
    private var lastTitle: String? = ""

    /**
     * 设置标题
     *
     * @param taskTitle
     * @return 是否是新的标题，如果是，则显示出这个标题
     */
    private fun setTitleIfChanged(taskTitle: String?): Boolean {
        // A null title returns false, so the row hides its title view; a title equal to the one
        // above also returns false. For example, titles A, A, null, B show, hide, hide, show.
        return if (taskTitle != null && lastTitle != taskTitle) {
            lastTitle = taskTitle
            true
        } else {
            false
        }
    }

    override fun convert(
        helper: BaseViewHolder,
        taskItem: TaskItemList
    ) {
        val btnView: TextView = helper.getView(R.id.item_btn)
        val titleView: TextView = helper.getView(R.id.item_title)
        // Takes the items above this row, not counting headers, and keeps the last non-null title.
        // For example, layoutPosition 3 with one header takes 2 items. coerceAtLeast(0) keeps a
        // header position from giving take a negative count, which take rejects. With no titled
        // row above, the empty fallback lets the first titled row show its title.
        lastTitle = data.take((helper.layoutPosition - headerLayoutCount).coerceAtLeast(0))
            .lastOrNull { it.taskTitle != null }?.taskTitle ?: ""
        if (setTitleIfChanged(taskItem.taskTitle)) {
            titleView.visibility = View.VISIBLE
            titleView.setText(taskItem.taskTitle)
        } else {
            titleView.visibility = View.GONE
        }
        // The progress label, e.g. "Share (2/5)", is set only when the target is above 0.
        // Otherwise item_desc shows the task name alone.
        if (taskItem.taskTargetValue != null && taskItem.taskTargetValue!! > 0) {
            // With progress 2 and target 5 this reads "name (2/5)".
            helper.getView<TextView>(R.id.item_desc)
                .setText(
                    taskItem.taskName + " (" +
                    taskItem.taskProgressValue + "/" +
                    taskItem.taskTargetValue
                    + ")"
                )
        } else {
            helper.getView<TextView>(R.id.item_desc).setText(taskItem.taskName)
        }
        // The reward is prefixed with "+", so a reward of 10 shows "+10".
        helper.getView<TextView>(R.id.item_coins_tv).setText(
            "+"+taskItem.rewardValue
        )
        val taskType: String? = taskItem.taskType
        val icon: ImageView = helper.getView(R.id.item_iv)
        // Each known action key has its own drawable.
        if (taskType == ActionKeys.swipe) {
            icon.setImageResource(R.drawable.task_swipe_iv)
        } else if (taskType == ActionKeys.match) {
            icon.setImageResource(R.drawable.task_mach_iv)
        } else if (taskType == ActionKeys.purchase) {
            icon.setImageResource(R.drawable.task_purchase_iv)
        } else if (taskType == ActionKeys.profile) {
            icon.setImageResource(R.drawable.task_profile_iv)
        } else if (taskType == ActionKeys.chat) {
            icon.setImageResource(R.drawable.task_chat_iv)
        } else if (taskType == ActionKeys.call) {
            icon.setImageResource(R.drawable.task_call_iv)
        } else if (taskType == ActionKeys.follow) {
            icon.setImageResource(R.drawable.task_follow_iv)
        } else if (taskType == ActionKeys.gift) {
            icon.setImageResource(R.drawable.task_gift_iv)
        } else {
            // A null or unmatched task type reuses the purchase icon.
            icon.setImageResource(R.drawable.task_purchase_iv)
        }
        val state: String? = taskItem.state
        // unFinished and unStarted both use the btn1 text and white text color; only their
        // backgrounds differ.
        if (state == TaskStatus.unFinished) {
            btnView.setBackgroundResource(R.drawable.btn_25_ff44_ff9e46)
            btnView.setText(
                AppHolder.instance.getAppContext().getResources().getString(
                    R.string.seven_days_task_item_btn1
                )
            )
            btnView.setTextColor(
                Color.parseColor(
                    "#FFFFffff"
                )
            )
        } else if (state == TaskStatus.finished) {
            // A finished task gets the "get" label in red to invite a claim, which the fragment
            // handles as a reward request.
            btnView.setBackgroundResource(R.drawable.btn_get_ff44_2dp)
            btnView.setText(
                AppHolder.instance.getAppContext().getResources().getString(
                    R.string.get
                )
            )
            btnView.setTextColor(
                Color.parseColor(
                    "#FFFF4444"
                )
            )
        } else if (state == TaskStatus.received) {
            // received and unStarted share this background.
            btnView.setBackgroundResource(R.drawable.btn_25_66ffff44_66ff9e46)
            btnView.setText(
                AppHolder.instance.getAppContext().getResources().getString(
                    R.string.seven_days_task_item_btn2
                )
            )
            btnView.setTextColor(
                Color.parseColor(
                    "#FFFFffff"
                )
            )
        } else if (state == TaskStatus.unStarted) {
            btnView.setBackgroundResource(R.drawable.btn_25_66ffff44_66ff9e46)
            btnView.setText(
                AppHolder.instance.getAppContext().getResources().getString(
                    R.string.seven_days_task_item_btn1
                )
            )
            btnView.setTextColor(
                Color.parseColor(
                    "#FFFFffff"
                )
            )
        }
        helper.itemView?.let {
            // adapterPosition is read when the click happens, not at bind time, so it reflects
            // rows moved since binding. setOnItemClick passes the click to the listener set with
            // setOnItemClickListener.
            ViewClickUtils.singleClick(it) { view ->
                val parentPosition = helper.adapterPosition
                setOnItemClick(view, parentPosition)
            }
        }
    }

    /**
     * pos indexes data directly, with no header offset. notifyDataSetChanged rebinds all rows,
     * which also reruns the title logic.
     */
    public fun setItemClaimed(pos: Int) {
        data[pos].state = TaskStatus.received
        notifyDataSetChanged()
    }
}
