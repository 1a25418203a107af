/*
 * Loads the task list when the view is created. For each non-empty list in the response, today's
 * newcomer tasks and then the next day's prediction tasks, it inflates a section with a day label,
 * an optional description and a list backed by SevenDaysTaskAdapter, and appends it to task_ll. A
 * row click passes the canJump check and goes to onTaskItemAction, which acts on the row's state.
 * An unFinished task opens a start popup that routes by task type and then finishes the activity.
 * A finished task requests its reward and marks the row claimed on success. Network subscriptions
 * are kept in compositeDisposable and cleared with the view cache in onDestroyView.
 */
package app.sevendays

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.PageConfig
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.constants.ActionKeys
import app.constants.ChatTab
import app.constants.MessageBus
import app.constants.TaskStatus
import app.network.ApiManager
import app.popup.PopupDialogs
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.coin.AddActivity
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.CommonResponse
import com.example.config.model.TaskItemList
import com.example.config.model.TaskListBean
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SevenDaysTaskFragment : BaseFragment() {

    /**
     * Read from PARAMS_TYPE, which the dialog fills from autoShow. When false, every row click
     * only shows a toast.
     */
    private var canJump: Boolean = false
    private val compositeDisposable = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canJump = arguments?.getBoolean(PARAMS_TYPE) ?: false
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_seven_days_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTaskList()
    }

    private fun loadTaskList() {
        // The request runs on the io scheduler and delivers on the main thread, because both
        // callbacks touch views. A failure only shows a toast.
        compositeDisposable.add(ApiManager.api
            .taskList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { taskListBean -> showTaskList(taskListBean) },
                { throwable -> onLoadError(throwable) }
            ))
    }

    /**
     * A null bean or a null or empty list adds nothing. Sections are added in code order, so the
     * newcomer section sits above the prediction section.
     */
    private fun showTaskList(bean: TaskListBean?) {
        bean?.newcomerTaskList?.let {
            if (it.isNotEmpty()) {
                // Inflated without a parent, so the root's XML layout params are not applied;
                // addView supplies the container's defaults.
                val rootView = LayoutInflater.from(context).inflate(R.layout.layout_seven_days_task_item, null);
                // A null effectDay shows "Day 1".
                rootView.findViewById<TextView>(R.id.task_day).text = "Day ${(bean.effectDay ?: 1)}"
                val descView = rootView.findViewById<TextView>(R.id.task_desc)
                if (bean.effectDayTaskDesc?.isNotEmpty() == true) {
                    descView.visibility = View.VISIBLE
                    descView.text = bean.effectDayTaskDesc
                } else {
                    descView.visibility = View.GONE
                }
                val rv = rootView.findViewById<RecyclerView>(R.id.task_list)
                rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // The inner list does not take nested scrolling, so scrolling is left to its
                // parent.
                rv.isNestedScrollingEnabled = false
                val adapter = SevenDaysTaskAdapter(R.layout.adapter_seven_days_task, it)
                adapter.setOnItemClickListener { baseQuickAdapter, view1, i ->
                    onNewcomerItemClick(
                        bean,
                        baseQuickAdapter,
                        view1,
                        i
                    )
                }
                rv.adapter = adapter
                // If task_ll is missing or is not a LinearLayout, the section is built but never
                // shown.
                findViewCached(R.id.task_ll)?.let { root ->
                    (root as? LinearLayout)?.addView(rootView)
                }
            }
        }
        bean?.predictionList?.let {
            if (it.isNotEmpty()) {
                val nextDayRootView = LayoutInflater.from(context).inflate(R.layout.layout_seven_days_task_item, null)
                // The next day is effectDay plus one: effectDay 3 gives "Day 4", and a null
                // effectDay gives "Day 2".
                nextDayRootView.findViewById<TextView>(R.id.task_day).text = "Day ${((bean.effectDay ?: 1) + 1)}"
                val descView = nextDayRootView.findViewById<TextView>(R.id.task_desc)
                if (bean.predictionDayTaskDesc?.isNotEmpty() == true) {
                    descView.visibility = View.VISIBLE
                    descView.text = bean.predictionDayTaskDesc
                } else {
                    descView.visibility = View.GONE
                }
                val nextDayRv = nextDayRootView.findViewById<RecyclerView>(R.id.task_list)
                nextDayRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                nextDayRv.isNestedScrollingEnabled = false
                val adapter = SevenDaysTaskAdapter(R.layout.adapter_seven_days_task, it)
                adapter.setOnItemClickListener { baseQuickAdapter, view1, i ->
                    onPredictionItemClick(
                        bean,
                        baseQuickAdapter,
                        view1,
                        i
                    )
                }
                nextDayRv.adapter = adapter
                findViewCached(R.id.task_ll)?.let { root ->
                    (root as? LinearLayout)?.addView(nextDayRootView)
                }
            }
        }
    }

    /**
     * 点击每日任务
     *
     * @param adapter
     * @param view
     * @param position
     */
    private fun onNewcomerItemClick(
        bean: TaskListBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position comes from the adapter's click listener and indexes its data. The casts match
        // because the listener is only set on SevenDaysTaskAdapter instances.
        if (canJump) {
            val taskItem = adapter.data[position] as TaskItemList
            onTaskItemAction(taskItem, adapter as SevenDaysTaskAdapter, position, bean)
        } else {
            ToastUtil.show2("The current situation does not support jumping")
        }
    }

    /**
     * 点击每日任务
     *
     * @param adapter
     * @param view
     * @param position
     */
    private fun onPredictionItemClick(
        bean: TaskListBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Same flow as the newcomer list, with the same bean, so a reward claim here also sends
        // effectDay rather than the next day.
        if (canJump) {
            val taskItem = adapter.data[position] as TaskItemList
            onTaskItemAction(taskItem, adapter as SevenDaysTaskAdapter, position, bean)
        } else {
            ToastUtil.show2("The current situation does not support jumping")
        }
    }

    private fun onTaskItemAction(
        taskItem: TaskItemList,
        myAdapter: SevenDaysTaskAdapter,
        position: Int,
        bean: TaskListBean
    ) {
        // A received task matches no branch, so clicking it does nothing.
        val status = taskItem.state
        if (status == TaskStatus.unFinished) {
            val ctx = context
            if (ctx != null) {
                // popup is declared before it is assigned so the callback can dismiss the popup it
                // belongs to.
                var popup: QMUIPopup? = null
                popup = PopupDialogs.showSevenDaysTaskStart(ctx) {
                    // Each task type posts its bus events with a tab index, except purchase, which
                    // opens AddActivity instead.
                    if (taskItem.taskType == ActionKeys.swipe) {
                        RxBus.get().post("PUSH_NOTIFICATION_INDEX_TAB", MessageBus.swipeTabIndex())
                        RxBus.get().post("SHOW_TAB_SWIPE", "")
                    } else if (taskItem.taskType == ActionKeys.profile || taskItem.taskType == ActionKeys.call
                        || taskItem.taskType == ActionKeys.follow || taskItem.taskType == ActionKeys.gift) {
                        RxBus.get().post("PUSH_NOTIFICATION_INDEX_TAB", ChatTab.taskIndex())
                    } else if (taskItem.taskType == ActionKeys.chat) {
                        RxBus.get().post("PUSH_NOTIFICATION_INDEX_TAB", ChatTab.chatIndex())
                    } else if (taskItem.taskType == ActionKeys.match) {
                        RxBus.get().post("PUSH_NOTIFICATION_INDEX_TAB", MessageBus.swipeTabIndex())
                        RxBus.get().post("SHOW_CHAT_TABssfsf", "")
                    } else if (taskItem.taskType == ActionKeys.purchase) {
                        // The current page and source are stored before AddActivity opens.
                        SensorsLogTracker.setUdidCache(PageConfig.currentPage())
                        SensorsLogTracker.setCountryCache(PageConfig.currentSource())
                        startActivity(Intent(context, AddActivity::class.java))
                    }
                    // Runs for every type, including an unmatched one: the popup closes and the
                    // host activity finishes.
                    popup?.dismiss()
                    activity?.finish()
                }
                // Anchored to task_ll, so the cast requires that view to exist and be a
                // LinearLayout.
                popup.show(findViewCached(R.id.task_ll) as LinearLayout)
            }
        } else if (status == TaskStatus.finished) {
            // The click is logged before the request. A JSON error is only printed and does not
            // stop the reward request.
            val jsonObject = JSONObject()
            try {
                jsonObject.put(
                    SensorsKeys.sourceKey(),
                    "7days_task_list"
                )
                jsonObject.put(SensorsKeys.dayKey(), bean.effectDay ?: 1)
                jsonObject.put(SensorsKeys.taskNameKey(), taskItem.taskName ?: "")
                jsonObject.put(SensorsKeys.rewardTypeKey(), taskItem.rewardType)
                EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_get_rewards, jsonObject);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            // The reward is requested by task name, or empty when null, and by effectDay, which
            // defaults to 1.
            compositeDisposable.add(ApiManager.api
                .getSevenDaysReward(taskItem.taskName ?: "", bean.effectDay ?: 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onSevenDaysRewardResponse(
                            myAdapter,
                            position,
                            taskItem,
                            response
                        )
                    },
                    { e -> onRewardError(e) }
                ))
        } else if (status == TaskStatus.unStarted) {
            ToastUtil.show2("Task not yet started")
        }
    }

    private fun onSevenDaysRewardResponse(
        myAdapter: SevenDaysTaskAdapter,
        pos: Int,
        taskItem: TaskItemList,
        response: CommonResponse?
    ) {
        // Code 0 marks the row at the same position as received and shows a coin popup with the
        // reward value, or "0" when null. Other codes show the server message if one is present. A
        // null response does nothing.
        if (response != null && response.code == 0) {
            myAdapter.setItemClaimed(pos)
            activity?.let {
                ViewUtils.createCoinsRunOutPopup(it, taskItem.rewardValue ?: "0")
                    ?.showAtLocation((findViewCached(R.id.task_ll) as LinearLayout?), Gravity.CENTER, 0, 0)
            }
        } else if (response != null) {
            val msg = response.msg
            if (msg != null) {
                ToastUtil.show2(msg)
            }
        }
    }

    /**
     * The throwable is not used; the toast text is fixed.
     */
    private fun onLoadError(throwable: Throwable) {
        ToastUtil.show2("Failed to load tasks, please try again later")
    }

    private fun onRewardError(e: Throwable) {
        ToastUtil.show2("Failed to claim the reward, please try again")
    }
    companion object Factory {
        /**
         * The argument key is shared with SevenDaysTaskDialog.
         */
        val PARAMS_TYPE = "PARAMS_TYPE"
        fun newInstance(autoShow: Boolean) : SevenDaysTaskFragment {
            return SevenDaysTaskFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PARAMS_TYPE, autoShow)
                }
            }
        }
    }
    /**
     * Holds views of the current view only. clearViewCache empties it when the view is destroyed.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up in the root view once and keeps it for later calls.
    fun findViewCached(id: Int): View? {
        // Only found views are stored, so a lookup before the view exists returns null and is
        // retried on the next call.
        var view = viewCache[id]
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById(id)
                view?.let {
                    viewCache[id] = it
                }
            }
        }
        return view
    }

override fun onDestroyView() {
    super.onDestroyView()
    // clear disposes pending requests so their callbacks cannot reach a destroyed view. Unlike
    // dispose, it leaves the container usable, so a recreated view can load again.
    compositeDisposable.clear()
    clearViewCache()
}
}
