/*
 * Shows a scrollable feed of moments, for a given device or user or in general, with a title
 * chosen from the arguments, posting and notification shortcuts, and per-item actions. newInstance
 * stores the arguments and onCreate reads them. onViewCreated wires the list, adapter and
 * listeners, and starts the first load through the presenter. The presenter reports back through
 * the SquareView callbacks, which feed SquareItemAdapter and switch the empty state. RxBus events
 * on the main thread remove deleted or reported moments, reload the list and settle follow
 * requests. followPending is shared between the follow tap and the FOLLOW_EVENT handler, so a new
 * follow request is not sent until the previous one's event arrives.
 */
package moments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.DeviceInfoKeys
import app.constants.VideoSwipeEvents
import app.dialog.ReportDialogFragment
import app.follow.FollowModel
import app.navigation.Navigator
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.follow.FollowModule
import com.example.config.model.MomentsModelList
import com.example.config.singleClick
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_square.*
import kotlinx.android.synthetic.main.layout_square_empty.*
import lover.heart.date.sweet.sweetdate.square.SquareNotificationActivity
import lover.heart.date.sweet.sweetdate.square.SquareSendActivity
import lover.heart.date.sweet.sweetdate.square.adapter.SquareItemAdapter

class SquareFragment : BaseFragment(), SquareView {
    private val TAG = SquareFragment::class.java.simpleName

    override fun hideLoading() {}
    /**
     * Gives the presenter the fragment's disposables8 container, the same one the delete request
     * adds its subscription to.
     */
    override fun getDisposable(): CompositeDisposable? {
        return disposables8
    }

    /**
     * Ends the pull-to-refresh or load-more indicator when the presenter finishes a request.
     */
    override fun finishRefresh() {
        square_list?.setPullLoadMoreCompleted()
    }



    /**
     * These three are read from the fragment arguments in onCreate, and they stay null when there
     * is no arguments bundle.
     */
    var deviceId: String? = null
    var userUdid: String? = null
    var type: String? = null
    /**
     * Set on the first non-empty showMoreList, so the jump to momentsId happens at most once per
     * fragment instance.
     */
    var hasScrolled = false

    /**
     * Assigned a MomentsPresenter in onCreate, and onResult can replace it. Reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SquarePresenter

    override fun onResult(value: SquarePresenter) {
        presenter = value
    }
    /**
     * Created in onViewCreated only when a context is available. Every list callback uses it
     * null-safely, so results that arrive without it are dropped.
     */
    private var adapter: SquareItemAdapter? = null


    @Subscribe(
        tags = [
            Tag("DELETE_SQUARE")
        ],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Handles DELETE_SQUARE and is also called directly after a successful delete request. It
     * shows hint_deleted for 2000 ms, removes the moment, and switches to the empty state when no
     * items remain.
     */
    fun deleteSquare(args: MomentsModelList) {
        hint_deleted?.visibility = View.VISIBLE
        ThreadUtils.runOnMainThreadDelayed({ hint_deleted?.visibility = View.GONE }, 2000)
        adapter?.removeMoment(args)
        // When the adapter is null, itemCount == 0 is false, so the list stays visible.
        updateEmptyState(adapter?.itemCount == 0)
    }

    // 控制空显示
    fun updateEmptyState(isEmpty: Boolean) {
        // When empty, hides the list and, only while the activity is neither finishing nor
        // destroyed, shows the empty layout, whose button closes the activity. When not empty,
        // shows the list and hides the empty layout.
        if (isEmpty) {
            square_list?.visibility = View.GONE
            if (!activity?.isFinishing!! && !activity?.isDestroyed!!) {
                // inflate runs only while square_empty_in still has a parent; later calls go
                // straight to square_empty_cl.
                if (square_empty_in?.parent != null) {
                    square_empty_in?.inflate()
                }
                square_empty_cl?.visibility = View.VISIBLE
                // The click listener is attached again on every empty update.
                square_empty_btn?.singleClick {
                    activity?.finish()
                }
                square_empty_tv?.text = resources.getString(R.string.zz)
            }
        } else {
            square_list?.visibility = View.VISIBLE
            square_empty_cl?.visibility = View.GONE
        }
    }

    /**
     * Appends a page of moments to the adapter without changing the empty state.
     */
    override fun showList(moments: ArrayList<MomentsModelList>) {
        adapter?.appendMoments(moments)
    }

    /**
     * Id of the moment to bring into view on the first non-empty list, taken from the arguments in
     * onCreate.
     */
    var momentsId = ""
    /**
     * Passes the whole list to setMoments, then on the first non-empty call scrolls to the first
     * moment whose id equals momentsId. Example: momentsId is m3 and the ids are m1, m2, m3, so
     * the list scrolls to position 2. If no id matches, nothing scrolls but hasScrolled still
     * becomes true. Null or empty input leaves the adapter unchanged and shows the empty state.
     */
    override fun showMoreList(moments: ArrayList<MomentsModelList>?) {
        if (!moments.isNullOrEmpty()) {
            adapter?.setMoments(moments)
            if (!hasScrolled) {
                hasScrolled = true
                val size = moments.size
                for (i in 0 until size) {
                    if (momentsId == moments[i].id) {
                        square_list?.recyclerView?.smoothScrollToPosition(i)
                        break
                    }
                }
            }
        }
        updateEmptyState(moments.isNullOrEmpty())
    }

    /**
     * Creates the follow module and presenter before any view exists, then reads the four
     * arguments. A missing key gives an empty string; a missing bundle leaves deviceId, userUdid
     * and type null and momentsId empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        followModule = FollowModule(
            "Moments",
            VideoSwipeEvents.other
        )
        presenter = MomentsPresenter(this)
        deviceId = arguments?.getString(DeviceInfoKeys.deviceId, "")
        userUdid = arguments?.getString(DeviceInfoKeys.udid, "")
        type = arguments?.getString(DeviceInfoKeys.type, "")
        momentsId = arguments?.getString(DeviceInfoKeys.momentsId, "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 状态栏
        activity?.let {
            // Adjusts square_title_cl for the status bar; this is skipped when the fragment has no
            // activity.
            StatusBarUtil.fitStatusBarView(it, square_title_cl)
        }
        cl_root?.setPadding(0, 0, 0, 0)
        // 动态标题
        if (!deviceId.isNullOrEmpty() && "${CommonConfig.instance.userId}" == deviceId) {
            // This title is for the user's own feed, where deviceId equals the logged-in userId as
            // text. The author type takes the next title, and every other case gets the default
            // one.
            tv_title?.text = resources.getString(R.string.a9s)
        } else if (!type.isNullOrEmpty() && type == "author") {
            tv_title?.text = resources.getString(R.string.a9q)
        } else {
            tv_title?.text = resources.getString(R.string.a9p)
        }
        // 返回
        back_iv?.visibility = View.VISIBLE
        back_iv?.singleClick {
            activity?.finish()
        }
        // 发布动态和动态通知
        square_post?.singleClick { startActivity(Intent(context, SquareSendActivity::class.java)) }
        square_notification?.singleClick { startActivity(Intent(context, SquareNotificationActivity::class.java)) }
        // Shows the post button at start when roomStatus asks for it; the
        // SQUARE_SHOW_POST_STATUS_BTN event can also show it later.
        if (CommonConfig.instance.roomStatus?.showPostStatusBtn == true) showPostStatusBtn("")
        // 设置adapter
        context?.let {
            // The layout manager, adapter, first load and item listener are all set up only when
            // the context is non-null.
            square_list?.recyclerView?.layoutManager =
                LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = SquareItemAdapter(it)
            square_list?.recyclerView?.adapter = adapter
            // The first load goes through refreshSquareList. It runs after the adapter is
            // attached, so showList and showMoreList have a target.
            presenter.refreshSquareList(deviceId ?: "", userUdid ?: "")
            adapter?.setOnMomentClickListener(object : SquareItemAdapter.OnMomentClickListener {
                override fun onItemClick(v: View?, position: Int, momentsModelList: MomentsModelList) {
                    // Dispatches on the id of the clicked child view; a null view is ignored.
                    val view = v ?: return
                    when (view.id) {
                        // 头像
                        R.id.a22 -> {
                            context?.let {
                                // Copies the current UserSession page values into
                                // SensorsLogTracker before opening the author page. Nothing opens
                                // when the moment has no user.
                                SensorsLogTracker.setUdidCache(UserSession.secondaryPage())
                                SensorsLogTracker.setCountryCache(UserSession.primaryPage())
                                SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage())
                                SensorsLogTracker.setSecondaryPage(UserSession.secondaryPage())
                                SensorsLogTracker.setPrimaryPage(UserSession.primaryPage())
                                momentsModelList.user?.let { user ->
                                    Navigator.openAuthorDetail(
                                        it,
                                        user
                                    )
                                }
                            }
                        }

                        // 关注
                        R.id.a2i -> {
                            // followPending ignores further follow taps until showFollowState
                            // clears it. The current followed flag chooses between unfollow and
                            // follow.
                            if (!followPending) {
                                followPending = true
                                if (momentsModelList.user.followed) {
                                    followModule?.setFollowState(
                                        FollowModule.FollowType.UNFOLLOW,
                                        momentsModelList.user.udid,
                                        momentsModelList.user.country,
                                        momentsModelList.user.nickname
                                    )
                                } else {
                                    followModule?.setFollowState(
                                        FollowModule.FollowType.FOLLOW,
                                        momentsModelList.user.udid,
                                        momentsModelList.user.country,
                                        momentsModelList.user.nickname
                                    )
                                }
                            }
                        }

                        // 私聊
                        R.id.a2r -> {
                            // Opens the chat with the moment author's udid, nickname and avatar,
                            // stored under ChatDetailActivity's keys.
                            val intent = Intent(context, ChatDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(ChatDetailActivity.param1Key, momentsModelList.user.udid)
                            bundle.putString(ChatDetailActivity.param2Key, momentsModelList.user.nickname)
                            bundle.putString(ChatDetailActivity.param3Key, momentsModelList.user.avatar)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }

                        // 翻译
                        R.id.a33 -> {
                            // Flips the translated flag on the model itself and rebinds only this
                            // row.
                            momentsModelList.isTranslate = !momentsModelList.isTranslate
                            adapter?.notifyItemChanged(position)
                        }

                        // 删除
                        R.id.atv -> {
                            context?.also {
                                // Moments whose user udid equals DeviceId.deviceId get a delete
                                // confirmation; all others get the report dialog.
                                if (momentsModelList.user.udid == DeviceId.deviceId) {
                                    PopupDialogs.showUniteTwoPopup(
                                        it,
                                        resources.getString(R.string.a9t),
                                        resources.getString(R.string.a9v),
                                        resources.getString(R.string.a2y),
                                        resources.getString(R.string.a6o),
                                        confirm = {
                                            ApiManager.api.squareDel(
                                                momentsModelList.id
                                            ).subscribeOn(Schedulers.io())
                                                .observeOn(
                                                    AndroidSchedulers.mainThread()
                                                )
                                                .subscribe(
                                                    { response ->
                                                        if (response != null && response.code == 0) {
                                                            // Only a non-null response with code 0 removes the
                                                            // moment, through the same path as the DELETE_SQUARE
                                                            // event; any other code does nothing.
                                                            deleteSquare(momentsModelList)
                                                        }
                                                    },
                                                    {
                                                        // Any error only shows a toast, and the moment stays
                                                        // in the list.
                                                        ToastUtil.show2("Delete failed")
                                                    },
                                                    {},
                                                    {
                                                        // The subscription is added to disposables8 as soon
                                                        // as it starts.
                                                        disposables8?.add(it)
                                                    })
                                        }).show(view)
                                } else {
                                    // 举报
                                    if (activity != null) {
                                        // Casts the host activity to FragmentActivity so the
                                        // report dialog can be shown on its fragment manager.
                                        val supportFragmentManager =
                                            (activity as FragmentActivity).supportFragmentManager
                                        val reportDialog =
                                            ReportDialogFragment.newInstance(
                                                momentsModelList
                                            )
                                        supportFragmentManager?.let { fragmentManager ->
                                            reportDialog.show(
                                                fragmentManager,
                                                "SquareReportDialog"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })

        }
        // 下拉刷新
        square_list?.setOnPullLoadMoreListener(object :
            PullLoadMoreRecyclerView.OnPullLoadMoreListener {
            // Load-more requests go through refreshSquareList, the same call used for the first
            // load.
            override fun onLoadMore() {
                presenter.refreshSquareList(deviceId ?: "", userUdid ?: "")
            }

            // Pull-to-refresh goes through loadSquareList, the same call the SQUARE_REFRESH event
            // uses.
            override fun onRefresh() {
                presenter.loadSquareList(deviceId ?: "", userUdid ?: "")
            }
        })
    }

    @Subscribe(
        tags = [
            Tag("SQUARE_REFRESH")
        ],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Reloads with loadSquareList when SQUARE_REFRESH arrives; the payload string is ignored.
     */
    fun refresh(args: String) {
        presenter?.loadSquareList(deviceId ?: "", userUdid ?: "")
    }

    @Subscribe(
        tags = [
            Tag("SQUARE_NOTIFICATION_NUM")
        ],
        thread = EventThread.MAIN_THREAD
    )
    fun showNotificationNumber(args: String) {
    }

    @Subscribe(
        tags = [
            Tag("SQUARE_SHOW_POST_STATUS_BTN")
        ],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * The argument is ignored, which is why onViewCreated can call this with an empty string.
     */
    fun showPostStatusBtn(args: String) {
        square_post?.visibility = View.VISIBLE
    }


    @Subscribe(
        tags = [
            Tag("REPORT_SQUARE")
        ],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Handles REPORT_SQUARE. It removes the reported moment, updates the empty state and shows
     * square_hint for 2000 ms.
     */
    fun reportSquare(args: MomentsModelList) {
        adapter?.removeMoment(args)
        updateEmptyState(adapter?.itemCount == 0)
        square_hint?.visibility = View.VISIBLE
        ThreadUtils.runOnMainThreadDelayed({ square_hint?.visibility = View.GONE }, 2000)
    }

    /**
     * Built in onCreate and used by the follow tap; the FOLLOW_EVENT handler settles each request.
     */
    var followModule: FollowModule? = null

    /**
     * True from a follow tap until the next FOLLOW_EVENT; while it is true, follow taps are
     * ignored.
     */
    var followPending = false

    @Subscribe(
        tags = [
            Tag("FOLLOW_EVENT")
        ],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Shows the event's message, or an empty text when it is null. It then allows follow taps
     * again and passes the new state and udid to the adapter.
     */
    fun showFollowState(followModel: FollowModel) {
        ToastUtil.show2(followModel.followMessage ?: "")
        followPending = false
        adapter?.updateFollowStatus(followModel.followState, followModel.followUdid, false)
    }


    companion object {
        /**
         * The keys are those of the START_MOMENTS_ACTIVITY bundle (DeviceInfoKeys), read in onCreate.
         */
        fun newInstance(
            deviceId: String,
            userUdid: String,
            type: String,
            momentsId: String
        ) = SquareFragment().apply {
            // Each argument is stored as a string under its DeviceInfoKeys key for onCreate to
            // read.
            arguments = Bundle().apply {
                putString(DeviceInfoKeys.deviceId, deviceId)
                putString(DeviceInfoKeys.udid, userUdid)
                putString(DeviceInfoKeys.type, type)
                putString(DeviceInfoKeys.momentsId, momentsId)
            }
        }
    }
}
