/*
 * Shows a vertical, paged list of girls for one card id and type, plus a three-column fallback
 * grid. onCreate reads the arguments and builds a RecommendPresenterImpl with this fragment as its
 * view. onViewCreated sets up the list only when both a card id and a type are present, then asks
 * the presenter for page one; refresh and load-more also call back into the presenter. The
 * presenter answers through the GirlListView methods here, which replace or append rows, fill the
 * grid or stop the loading indicator. A tap starts a video call, opens a live room or opens the
 * author detail screen, and the call and detail paths first write page names into
 * SensorsLogTracker.
 */
package app.recommend

import app.ui.adapter.GirlAdapter as GirlGridAdapter
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.play.PlayVideoNewActivity
import com.match.live.matchx.R
import app.constants.ChannelConstants
import app.constants.RewardKeys
import kotlinx.android.synthetic.main.fl.*
import me.jessyan.autosize.utils.AutoSizeUtils
import app.navigation.Navigator

/** 推荐女孩页。 */
class RecommendGirlFragment : BaseFragment(), GirlListView {
    /**
     * Set only from the PARAMS_TYPE argument; it picks the title and is passed to the adapter, the
     * presenter and every video call.
     */
    var type: String = ""
        private set
    /**
     * -1 means no card was given, and onViewCreated then skips list setup, so no request is ever
     * made.
     */
    var cardId: Int = -1
        private set
    var previousPage: String = ""
        private set
    /**
     * Assigned in onCreate, which runs before onViewCreated, so the list callbacks can use it.
     */
    override lateinit var presenter: ItemActionListener
    var pageKey: String = ""
        private set
    /**
     * Stays null unless the list is set up, so showGirls and appendGirls do nothing in that case.
     */
    private var adapter: GirlAdapter? = null

    companion object {
        /**
         * 创建推荐女孩页 Fragment。
         */
        fun create(activityType: String, id: Int, previous_page: String) =
                RecommendGirlFragment().apply {
                    // These keys must match the ones read back in onCreate.
                    arguments = Bundle().apply {
                        putString("PARAMS_TYPE", activityType)
                        putInt("PARAMS_ID", id)
                        putString("PREVIOUS_PAGE", previous_page)
                    }
                }
    }

    override fun showFilteredGirls(
            girls: ArrayList<Girl>,
            recommendEmptyDesc: String,
            guessLikeDesc: String
    ) {
        // A stub's parent is cleared once it inflates, so this check lets the empty layout inflate
        // only on the first call.
        if (empty_vs?.parent != null) {
            empty_vs?.inflate()
        }

        // The texts are set only in the non-empty branch, so with no guess-like girls empty_tv
        // keeps its layout text.
        if (girls.isNullOrEmpty()) {
            guess_tv?.visibility = View.GONE
            discount_rl?.visibility = View.GONE
        } else {
            guess_tv?.visibility = View.VISIBLE
            discount_rl?.visibility = View.VISIBLE
            empty_tv?.text = recommendEmptyDesc
            guess_tv?.text = guessLikeDesc

            discount_rl?.layoutManager = GridLayoutManager(context, 3)
            val adapter = GirlGridAdapter(girls, "", 0)
            discount_rl?.adapter = adapter
            // Repeated calls would otherwise stack decorations and widen the gaps each time.
            if (discount_rl?.itemDecorationCount == 0) {
                discount_rl?.addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(context, 2.5f), 0))
            }
            adapter.setOnItemClickListener(object : GirlGridAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    activity?.let {
                        // Passes -1 as the card id, unlike taps on the main list, which pass
                        // cardId.
                        Navigator.startVideoCall(it, girls[position], type, view, -1)
                    }
                }
            })
        }
    }

    override fun showGirls(girls: ArrayList<Girl>) {
        // The presenter uses this for page one and appendGirls for later pages.
        adapter?.replaceData(girls)
    }

    override fun appendGirls(girls: ArrayList<Girl>) {
        adapter?.addData(girls)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        // Ends both the refresh and load-more indicators; the presenter calls it after each
        // result, after an error and once paging has ended.
        listRv?.setPullLoadMoreCompleted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The defaulted getString is still typed nullable, hence the extra fallback.
            type = it.getString("PARAMS_TYPE", "") ?: ""
            cardId = it.getInt("PARAMS_ID", -1)
            previousPage = it.getString("PREVIOUS_PAGE", "") ?: ""
        }
        presenter = RecommendPresenterImpl(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fl, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            bar_cl?.setPadding(0, StatusBarUtil.getStatusBarHeight(it), 0, 0)
        }
        if (type == RewardKeys.freeCalls) {
            title_tv?.text = resources.getString(R.string.hc)
        } else {
            title_tv?.text = resources.getString(R.string.hd)
        }
        if (cardId != -1 && type.isNotEmpty()) {
            // The tracker value read here is written back into momentPage when a video call is
            // started from this list.
            pageKey = SensorsLogTracker.momentPage
            adapter = GirlAdapter(type)
            listRv?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            listRv?.recyclerView?.adapter = adapter
            listRv?.recyclerView?.addItemDecoration(SpaceItemDecoration(0, AutoSizeUtils.dp2px(context, 5f)))
            // Resets paging and requests page one; onRefresh does the same.
            presenter.onCleared(cardId, type)
            listRv?.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.OnPullLoadMoreListener {
                override fun onLoadMore() {
                    presenter.onSelected(cardId, type)
                }

                override fun onRefresh() {
                    presenter.onCleared(cardId, type)
                }
            })
            adapter?.setOnItemClickListener(object : GirlAdapter.OnItemClickListener {
                override fun onItemClick(view: View, girl: Girl) {
                    // The view with id ayq starts a video call; a tap elsewhere opens the live
                    // room if the girl is live, otherwise her author detail.
                    if (view.id == R.id.ayq) {
                        SensorsLogTracker.momentPage = pageKey
                        SensorsLogTracker.secondaryPage = previousPage
                        SensorsLogTracker.primaryPage = SensorsLogTracker.momentPage
                        activity?.let {
                            Navigator.startVideoCall(it, girl, type, view, cardId)
                        }
                    } else if(girl.living){
                        //跳转详情并拉流
                        context?.let { Navigator.openLiveRoomForGirl(girl, it, ChannelConstants.liveChannel()) }
                    }else{
                        openAuthorDetail(girl)
                    }
                }
            })
        }
        back?. singleClick {
            activity?.finish()
        }
    }

    private fun openAuthorDetail(girl: Girl) {
        val bundle = Bundle()
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatar)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        bundle.putString(AuthorFragment.fromKey, "chatGirl")
        // The card id travels under the play screen's key so the detail screen receives it.
        bundle.putInt(PlayVideoNewActivity.idKey, cardId)
        // Order matters: feedbackResult and momentPage are written before secondaryPage and
        // primaryPage copy them.
        SensorsLogTracker.momentPage = UserSession.currentPage()
        SensorsLogTracker.feedbackResult = previousPage
        SensorsLogTracker.udidCache = UserSession.currentTab()
        SensorsLogTracker.countryCache = UserSession.currentPage()
        SensorsLogTracker.tertiaryPage = UserSession.currentTab()
        SensorsLogTracker.secondaryPage = SensorsLogTracker.feedbackResult
        SensorsLogTracker.primaryPage = SensorsLogTracker.momentPage
        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
