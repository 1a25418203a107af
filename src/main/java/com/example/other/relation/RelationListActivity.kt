/*
 * Shows the user's relation list as a paged, pull-to-refresh RecyclerView and routes row taps to
 * the author, chat, video-call and removal flows. onCreate builds the views and requests the first
 * batch. Later batches come from the scroll listener once the last row is fully visible after a
 * downward scroll. loadRelations is the only place rows are added, and loadedCount, shared by
 * refresh, paging and removal, is the value it sends as the page argument. Each navigation path
 * first writes session values into SensorsLogTracker, then starts its activity with fields taken
 * from the Girl.
 */
package com.example.other.relation

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import adapters.RelationAdapter

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.PlayVideoNewActivity

import app.popup.PopupDialogs

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import app.network.ApiManager

import org.json.JSONObject

import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper

/**
 * Acts as its adapter's item and item-child click listener. Both are registered in initViews, so
 * clicks only arrive if the RecyclerView was found there.
 */
class RelationListActivity : BaseActivity(), OnItemChildClickListener, OnItemClickListener {


    /**
     * Rows received so far, minus rows removed. It is reset to 0 on pull-to-refresh and passed to
     * loadRelations as its page value, so 0 selects the replace-all branch.
     */
    var loadedCount = 0
        private set
    val adapter: RelationAdapter by lazy { RelationAdapter(R.layout.item_relation_list, null) }
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Vertical delta of the latest onScrolled call. A positive value means the last scroll moved
     * down, which the load-more check requires.
     */
    var scrollDy = 0
    /**
     * Requested batch size, and also the minimum row count before scrolling can trigger another
     * load, so a first batch shorter than 20 never pages.
     */
    private val pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relation_list)

        StatusBarUtil.setStatusBarColor2(this, android.graphics.Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)

        initViews()

        // 初始显示加载动画
        findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = true
        // loadedCount is still 0 here, so the response takes the first-page branch and replaces
        // the adapter data.
        loadRelations(loadedCount)
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.back)?.singleClick {
            finish()
        }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.refresh)
        swipeRefresh?.setOnRefreshListener {
            // 下拉刷新时重置计数并加载第一页
            loadedCount = 0
            loadRelations(loadedCount)
        }

        val rv = findViewById<RecyclerView>(R.id.rv_relation_list)
        if (rv != null) {
            mLayoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
            rv.layoutManager = mLayoutManager
            // Both listeners are set before the adapter is attached, and both callbacks land in
            // this activity.
            adapter.setOnItemChildClickListener(this)
            adapter.setOnItemClickListener(this)
            rv.adapter = adapter

            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val lastVisibleItem = mLayoutManager?.findLastCompletelyVisibleItemPosition()
                    
                    // Example: with 20 rows and position 19 fully visible after a downward scroll,
                    // 19 + 1 >= 20 holds, so loadRelations is called with the current loadedCount
                    // of 20.
                    if (adapter.data.size >= pageSize && lastVisibleItem!! + 1 >= adapter.data.size && scrollDy > 0
                    ) {
                        loadRelations(loadedCount)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollDy = dy
                }
            })
        }
    }

    /**
     * Requests pageSize rows at the given page value. On success it stops the refresh spinner,
     * replaces the rows when page is 0 or appends them otherwise, then adds the received count to
     * loadedCount. On error it only stops the spinner and prints the trace. Each subscription is
     * added to compositeDisposable.
     */
    private fun loadRelations(page: Int) {
        ApiManager.fetchRelationList(page, pageSize)
            .subscribe({
                findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
                // On an empty first page the adapter data is cleared and the empty tip is shown.
                if (page == 0) {
                    if (it.itemList.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.VISIBLE
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        // A non-empty first page hides the empty tip, and the old rows are cleared
                        // before the new ones are added, so a refresh does not mix old and new
                        // rows.
                        findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.GONE
                        // 清空所有数据重新添加
                        adapter.data.clear()
                        adapter.addData(it.itemList)
                    }
                } else {
                    // 后续页直接追加
                    adapter.addData(it.itemList)
                }

                // 更新已加载数量
                loadedCount += it.itemList.size

            }, {
                findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
                it.printStackTrace()
            }, {}, { compositeDisposable?.add(it) })
    }



    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Casts the row to Girl, and a tap anywhere on the row opens the author page.
        val girl = adapter.data[position] as Girl
        toAuthor(girl)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position is captured when the click happens; the row is looked up again after the server
        // confirms the removal.
        val girl = adapter.data[position] as Girl
        // Dispatch is by the clicked child's view id. Any other id does nothing.
        when (view.id) {
            R.id.iv_remove -> {
                PopupDialogs.showConfirmPopup(
                    AppManager.getAppContext(),
                    "Are you sure to remove the good relation with this user?",
                    {},
                    {
                        ApiManager.removeRelation(girl.udid)
                            .subscribe({
                                // Matching by udid instead of by the captured position finds the
                                // right row even if the list changed while the dialog or request
                                // was open. If no row matches, nothing is removed and loadedCount
                                // is left as it is.
                                val index = adapter.data.indexOfFirst { item -> (item as? Girl)?.udid == girl.udid }
                                if (index >= 0) {
                                    adapter.data.removeAt(index)
                                    adapter.notifyItemRemoved(index)
                                    // Keeps loadedCount in step with the rows, so the next
                                    // scroll-triggered request sends one less, e.g. 39 after
                                    // removing one of 40 rows.
                                    if (loadedCount > 0) loadedCount--
                                }
                                // ตรวจสอบว่า adapter.data ว่างหรือไม่
                                if (adapter.data.isEmpty()) {
                                    findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.GONE
                                }
                            }, {
                                it.printStackTrace()
                            }, {}, { compositeDisposable?.add(it) })
                    },
                    cancelText = "Cancel"
                ).apply {
                    // A failure while showing the dialog is only printed, so the click is dropped
                    // instead of crashing the screen.
                    try { show(view) } catch (e: Exception) { e.printStackTrace() }
                }
            }
            R.id.iv_message -> openChat(girl)
            R.id.video_call -> showCoinsPopup(girl)
        }
    }

    /**
     * Video call 클릭 핸들러
     */
    fun showCoinsPopup(girl: Girl) {
        // `isPayEnabled()` 및 `isFeatureOn("coinsPerVideoCall")` 이 모두 참이면 팝업 표시
        if (CommonConfig.getInstance().isPayEnabled() && CommonConfig.getInstance().isFeatureOn("coinsPerVideoCall")) {
            // PopupData carries just the Girl, which the match-confirm popup receives.
            val popupData = PopupData().apply {
                this.girl = girl
            }

            val popup = PopupHelper.createMatchConfirmPopup(
                this@RelationListActivity,
                popupData,
                popuCallBack = object : PopupCallback {
                    // Confirm opens the video page and then logs. Cancel only logs. Both log calls
                    // are tagged with authorId and the videoCall name.
                    override fun onConfirm() {
                        openVideoPlayPage(girl)
                        SensorsLogTracker.logGotItConnecting(girl.authorId, VideoSwipeNames.videoCall)
                    }

                    override fun onCancel() {
                        SensorsLogTracker.logCancelConnecting(girl.authorId, VideoSwipeNames.videoCall)
                    }
                }
            )

            // Shown centred over the window's decor view.
            popup.showAtLocation(window?.decorView, Gravity.CENTER, 0, 0)
        } else {
            // config 비활성화된 경우 -> 즉시 video page로 이동
            openVideoPlayPage(girl)
        }
    }

    /**
     * Stores the session udid and country in the tracker caches and page slots. It then opens
     * ChatDetailActivity with the udid, nickname, first avatar URL, the whole Girl, its type and a
     * fixed "female" gender.
     */
    private fun openChat(girl: Girl) {
        // 保存 properties
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

        val intent = Intent(this, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.udidKey, girl.udid)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, "female")
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * playPage로 이동하는 공통 메서드
     */
    private fun openVideoPlayPage(girl: Girl) {
        // track click
        try {
            // The click payload is built and sent inside try, so a JSON or tracker failure is
            // printed and navigation still goes ahead.
            val obj = JSONObject().apply {
                put(SensorsKeys.KEY_ACTION, "video_call")
                put(SensorsKeys.KEY_ELEMENT_TYPE, "BUTTON")
                put(SensorsKeys.KEY_CLICK_TYPE, "REDIRECT")
                put("page_url_parameter", "title=rank")
                put("page_url", "show")
                put("author_id_str", girl.udid)
                // A null locale is sent as an empty string.
                put(SensorsKeys.KEY_LOCALE, girl.locale ?: "")
            }
            EventTracker.getInstance().trackClick(obj)
        } catch (e: Exception) {
            e.printStackTrace()
        }

// 保存 properties
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        // Unlike openChat, this path stores getLocalCountry as the tracker country and primary
        // page.
        SensorsLogTracker.setCountryCache(UserSession.getLocalCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getLocalCountry())

        val intent = Intent(this, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        // positionKey -1, flagKey true and "rank_page" for fromKey and sourcePageKey are the same
        // on every call from this screen.
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.fromKey, "rank_page")
        intent.putExtra(PlayVideoNewActivity.flagKey, true)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        // Fallbacks: a blank type becomes "mock", a blank authorId uses udid, and a blank udid
        // uses authorId. For example, authorId null with udid "u1" sends "u1" for both ids.
        if (girl.type.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.typeKey, "mock")
        } else {
            intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        }
        if (girl.authorId.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.udid)
        } else {
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
        }
        if (girl.udid.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.authorId)
        } else {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.udid)
        }
        intent.putExtra(PlayVideoNewActivity.sourcePageKey, "rank_page")
        startActivity(intent)
    }

    /**
     * Uses the same fallbacks as the video page for authorId and type, but udidKey always gets the
     * raw udid, even when it is blank.
     */
    private fun toAuthor(girl: Girl) {
        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.authorIdKey, girl.udid)
        } else {
            bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.get(0)?.url)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if (girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, "mock")
        } else {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        }

        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        // This path stores getFallbackCountry as the tracker country and primary page.
        SensorsLogTracker.setCountryCache(UserSession.getFallbackCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getFallbackCountry())

        val intent = Intent(this, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
