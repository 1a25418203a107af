/*
 * Shows the moments feed in a pull-to-refresh list. The fragment creates a MomentsPresenterImpl in
 * onCreate, builds the adapter once the view exists and asks the presenter for moments; the
 * presenter answers through the MomentsView callbacks showMoments, appendMoments and hideLoading.
 * Row clicks are dispatched by child view id to toggle a moment's isTranslate flag, open the
 * author page or a chat, follow or unfollow, or delete or report. Methods annotated for RxBus take
 * tagged events on the main thread: they remove deleted or reported moments, show the post button,
 * refresh with a new type, and release the follow guard when a follow result arrives.
 */
package lover.heart.date.sweet.sweetdate.square

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.StatusCodes
import app.constants.TargetKeys
import app.constants.VideoSwipeEvents
import app.dialog.ReportDialogFragment
import app.follow.FollowModel
import app.moments.MomentsFragment
import app.moments.MomentsPresenter
import app.moments.MomentsPresenterImpl
import app.moments.MomentsView
import app.navigation.Navigator
import app.popup.PopupDialogs

import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.follow.FollowModule
import com.example.config.model.BannerModel
import com.example.config.model.MomentsModelList
import com.example.config.model.MomentsUser
import com.example.config.singleClick
import com.example.config.view.WrapContentLinearLayoutManager
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R
import io.reactivex.disposables.CompositeDisposable

import lover.heart.date.sweet.sweetdate.square.adapter.SquareItemAdapter

class SquareItemFragment : BaseFragment(), MomentsView {
    // Views of the layout, looked up on each use.
    private val square_list get() = view?.findViewById<PullLoadMoreRecyclerView>(R.id.square_list)
    private val square_title_cl get() = view?.findViewById<View>(R.id.square_title_cl)
    private val square_empty_in get() = view?.findViewById<android.view.ViewStub>(R.id.square_empty_in)
    private val square_empty_cl get() = view?.findViewById<View>(R.id.square_empty_cl)
    private val square_empty_btn get() = view?.findViewById<View>(R.id.square_empty_btn)
    private val square_hint get() = view?.findViewById<View>(R.id.square_hint)
    private val hint_deleted get() = view?.findViewById<View>(R.id.hint_deleted)
    private val square_post get() = view?.findViewById<View>(R.id.square_post)
    private val square_notification get() = view?.findViewById<View>(R.id.square_notification)


    /**
     * Set in onCreate and replaceable through onResult; initList and the event handlers call it
     * without a check, so it must be set before the view is created.
     */
    lateinit var presenter: MomentsPresenter

    override fun onResult(value: MomentsPresenter) {
        presenter = value
    }
    /**
     * Created in initList only when a context exists; every list update goes through ?. and is
     * dropped while it is null.
     */
    private var adapter: SquareItemAdapter? = null
    private val tag = SquareItemFragment::class.java.simpleName
    var followModule: FollowModule? = null
        private set
    /**
     * Set when a follow or unfollow request goes out and cleared only by showFollowState, so
     * further taps on the follow view are ignored until the FOLLOW_EVENT result arrives.
     */
    var followPending: Boolean = false
    private val hiddenVisibility = View.GONE
    /**
     * Starts at TargetKeys.all and changes only in refresh when a non-empty type arrives; every
     * load and refresh call passes the current value.
     */
    var squareType = TargetKeys.all
        private set

    /**
     * Hands out disposables8 so that work started outside the fragment, such as the request in
     * DeleteSquareAction, joins the same disposable set.
     */
    override fun getDisposable(): CompositeDisposable? {
        return disposables8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both are created here, before onViewCreated runs initList, which calls the presenter.
        followModule = FollowModule("Moments",VideoSwipeEvents.other)
        presenter = MomentsPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.gt, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private fun initList() {
        ( activity)?.let{
            // Offsets the title bar below the status bar; skipped when the fragment has no
            // activity.
            StatusBarUtil.applyStatusBarMarginNoColor(it,square_title_cl)
        }
        // Posting a moment and the comments and likes on mine open their own screens.
        square_post?.singleClick { startActivity(Intent(context, SquareSendActivity::class.java)) }
        square_notification?.singleClick { startActivity(Intent(context, SquareNotificationActivity::class.java)) }
        // The status may have come before this tab was created.
        if (CommonConfig.instance.roomStatus?.showPostStatusBtn == true) showPostStatusBtn("")
        (context)?.let{
            // The whole list setup runs only with a context; without one the adapter stays null
            // and no first load is requested.
            square_list?.recyclerView?.layoutManager = WrapContentLinearLayoutManager(it,RecyclerView.VERTICAL,false)
            adapter = SquareItemAdapter(it)
            square_list?.recyclerView?.adapter = adapter

            // First load of the feed for the current squareType; the result comes back through
            // showMoments.
            presenter.loadMoments(squareType)

            adapter?.setOnMomentClickListener(object : SquareItemAdapter.OnMomentClickListener{
                override fun onItemClick(
                    view: View?,
                    position: Int,
                    momentsModelList: MomentsModelList
                ) {
                    // Dispatches on which child view inside the row was tapped; ids not matched
                    // here are ignored.
                    when (view?.id) {
                        R.id.a33 -> {
                            // Flips the moment's isTranslate flag and redraws only that row.
                            momentsModelList.isTranslate = !momentsModelList.isTranslate
                            adapter?.notifyItemChanged(position)
                        }
                        R.id.a22 -> {
                            context?.let {
                                // Copies the current page values from UserSession into
                                // SensorsLogTracker before the author page opens, which happens
                                // only when the moment has a user.
                                SensorsLogTracker.setUdidCache(UserSession.getSecondaryPage())
                                SensorsLogTracker.setCountryCache(UserSession.getPrimaryPage())
                                SensorsLogTracker.setTertiaryPage(UserSession.getTertiaryPage())
                                SensorsLogTracker.setSecondaryPage(UserSession.getSecondaryPage())
                                SensorsLogTracker.setPrimaryPage(UserSession.getPrimaryPage())
                                momentsModelList.user?.let { user ->
                                    Navigator.openAuthorDetail(
                                        it,
                                        user
                                    )
                                }
                            }
                        }
                        R.id.a2r -> {
                            // Opens ChatDetailActivity with the author's udid, nickname and avatar
                            // passed as extras.
                            val intent = Intent(context, ChatDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(ChatDetailActivity.udidKey, momentsModelList.user.udid)
                            bundle.putString(ChatDetailActivity.param2Key, momentsModelList.user.nickname)
                            bundle.putString(ChatDetailActivity.param3Key, momentsModelList.user.avatar)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        R.id.a2i -> {
                            // One request at a time: the followed flag of the tapped moment's user
                            // picks the type, so followed true sends UNFOLLOW and false sends
                            // FOLLOW.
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
                        R.id.atv -> {
                            context?.let {ctx ->
                                val title = resources.getString(R.string.a9t)
                                val hint = resources.getString(R.string.a9v)
                                val negative = resources.getString(R.string.a2y)
                                val positive = resources.getString(R.string.a6o)

                                // When the author udid equals this device's id, a confirm popup
                                // runs DeleteSquareAction; for any other author, the report dialog
                                // opens.
                                if (momentsModelList.user.udid == DeviceId.getDeviceId()) {
                                    PopupDialogs
                                        .showUniteTwoPopup(
                                            ctx,
                                            title,
                                            hint,
                                            negative,
                                            positive,
                                            DeleteSquareAction(momentsModelList, this@SquareItemFragment)
                                        )
                                        .show(view)
                                } else {
                                    // The report dialog needs the activity's fragment manager, so
                                    // nothing is shown once the fragment is detached.
                                    activity?.supportFragmentManager?.let {manager ->
                                        ReportDialogFragment.newInstance(momentsModelList)
                                            .show(manager, "SquareReportDialog")
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        // Pulling down calls loadMoments and reaching the end calls refreshMoments, both with the
        // current squareType.
        square_list?.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.OnPullLoadMoreListener{
            override fun onRefresh() {
                presenter.loadMoments(squareType)
            }

            override fun onLoadMore() {
                presenter.refreshMoments(squareType)
            }
        })
    }

    override fun showMoments(entityList: ArrayList<MomentsModelList>?, banner:ArrayList<BannerModel>?) {
        // A null list is treated the same as an empty one.
        val it = entityList ?: ArrayList()

        if (it.isEmpty()) {
            // A ViewStub keeps a parent only until it is inflated, so the empty layout is inflated
            // once and later empty results only show it again.
            if (square_empty_in?.parent != null) {
                square_empty_in?.inflate()
            }
            square_empty_cl?.visibility = View.VISIBLE
            // The empty-state button retries the first load; its listener is set again on each
            // empty result.
            square_empty_btn?.singleClick {
                presenter.loadMoments(squareType)
            }
        } else {
            square_empty_cl?.visibility = View.GONE
        }
        // The banner row goes in before the list reaches the adapter; for example, 5 moments and 2
        // banners give 6 rows, with the placeholder first.
        if(banner!=null&&banner.size>0)insertPlaceholder(it,banner)
        adapter?.setMoments(it)
    }

    /**
     * Mutates the given list in place. Nothing is inserted into an empty list. At most one item
     * with adapterType StatusCodes.two is kept, always at index 0, and it carries the banner
     * list.
     */
    fun insertPlaceholder(datas: ArrayList<MomentsModelList>,banner:ArrayList<BannerModel>?) {
        // Only one placeholder is allowed in the feed
        var has = false
        // An empty list gets no banner row, so an empty feed stays empty behind the empty view.
        if(datas.isNotEmpty()) {
            // Scans every row; a StatusCodes.two row found at any index stops a second insert.
            for(one in datas){
                if(one.adapterType == StatusCodes.two)has = true
            }
            if(!has){
                // The filler fields carry no real data; adapterType and bannerList are what set
                // this row apart.
                val user = MomentsUser("", "", "", "", "", "name", "", "",false,"")
                val placeHolder = MomentsModelList("", user, "moment content", "", "", ArrayList(), 0, "", false, 0,"")
                placeHolder.adapterType = StatusCodes.two
                placeHolder.bannerList = banner
                datas.add(0, placeHolder)
            }
        }
    }

    override fun hideLoading() {
        // Ends the refresh or load-more progress state of the list.
        square_list?.setPullLoadMoreCompleted()
    }

    override fun showError() {
    }

    @Subscribe(tags=[Tag("DELETE_SQUARE")],thread = EventThread.MAIN_THREAD)
    fun deleteSquare(args: MomentsModelList){
        // Shows the deleted hint for 2000 ms and removes the moment; DeleteSquareAction calls this
        // directly, and the DELETE_SQUARE event reaches it too.
        hint_deleted?.visibility = View.VISIBLE
        ThreadUtils.runOnMainThreadDelayed(({
            hint_deleted?.visibility = View.GONE
        }),2000L)
        adapter?.removeMoment(args)
    }

    @Subscribe(tags=[Tag("REPORT_SQUARE")],thread = EventThread.MAIN_THREAD)
    fun reportSquare(args: MomentsModelList){
        // Removes the reported moment and shows square_hint for 2000 ms.
        adapter?.removeMoment(args)
        square_hint?.visibility = View.VISIBLE
        ThreadUtils.runOnMainThreadDelayed(({
            square_hint?.visibility = View.GONE
        }),2000L)
    }

    @Subscribe(tags=[Tag("SQUARE_SHOW_POST_STATUS_BTN")],thread = EventThread.MAIN_THREAD)
    fun showPostStatusBtn(args:String){
        // Only ever shows the post button; nothing in this fragment hides it again.
        square_post?.visibility = View.VISIBLE
    }

    @Subscribe(tags=[Tag("SQUARE_NOTIFICATION_NUM")],thread = EventThread.MAIN_THREAD)
    fun showNotificationNumber(args:String){
    }

    @Subscribe(tags=[Tag("SQUARE_REFRESH")],thread = EventThread.MAIN_THREAD)
    fun refresh(type:String?){
        // A null or empty type keeps the current squareType, so refresh(null) reloads the same
        // feed, while a non-empty type switches the feed and then reloads.
        if(!type.isNullOrEmpty())squareType = type
        presenter.refreshMoments(squareType)
    }

    override fun appendMoments(list: ArrayList<MomentsModelList>?) {
        // A null page is appended as an empty list.
        adapter?.appendMoments(list ?: ArrayList())
    }

    @Subscribe(tags=[Tag("FOLLOW_EVENT")],thread = EventThread.MAIN_THREAD)
    fun showFollowState(followModel: FollowModel){
        // Shows the server message, empty when null, releases the follow guard, and updates the
        // follow state of rows for followUdid.
        ToastUtil.show2(followModel.followMessage ?: "")
        followPending = false
        adapter?.updateFollowStatus(followModel.followState, followModel.followUdid, true)
    }

    companion object {
        fun createMomentsFragment(): MomentsFragment {
            return MomentsFragment()
        }
    }
}
