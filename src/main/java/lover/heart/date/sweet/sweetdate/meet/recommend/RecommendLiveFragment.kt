/*
 * Shows a two-column grid of live recommendations that a presenter fills in batches, with
 * pull-to-refresh, a back-to-top button and an empty-state panel. onCreate builds a
 * RecommendPresenter2 with this fragment as its view. onViewCreated wires up the RecyclerView, and
 * the first visibility calls presenter.start(). Later visibility, pull-to-refresh and the
 * LEAVE_LIVE_ROOM event call presenter.refresh(). The presenter answers through setLiveList for
 * the first batch, appendLiveList for later batches, and showEmptyView, showLoading and the
 * spinner methods otherwise; setLiveList drops items whose streamer udid is in the cached block
 * list.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.constants.CacheKeys
import app.constants.ChannelConstants
import app.constants.MessageBus
import app.navigation.Navigator
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.SpeedGridLayoutManger
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.R
import me.jessyan.autosize.utils.AutoSizeUtils

class RecommendLiveFragment : BasePayFragment(), LiveRecommendView {

  /**
   * Kept on the fragment so the scroll listener can read visible positions and drive the
   * back-to-top smooth scroll.
   */
  var layoutManager: SpeedGridLayoutManger? = null
    private set
  /**
   * Outlives the view: setupRecyclerView reuses an existing adapter when the view is recreated, so
   * items already loaded stay in place.
   */
  private var adapter: RecommendLiveAdapter? = null

  companion object {

    private val TAG = RecommendLiveFragment::class.java.simpleName

    fun createFragment(): RecommendLiveFragment {
      return RecommendLiveFragment().apply {
        arguments = Bundle()
      }
    }
  }

  /**
   * The presenter calls this just before each request, so the spinner is set on while loading;
   * hideLoading turns it off when the result or error arrives.
   */
  override fun onRefreshComplete() {
    view?.findViewById<SwipeRefreshLayout>(R.id.recommend_refresh)
      ?.apply {
        isRefreshing = true
      }
  }

  /**
   * Returns early while the activity is finishing or destroyed. The ViewStub is inflated only
   * while it still has a parent, which is true only before its first inflate, so repeated calls do
   * not inflate it twice. The button posts SHOW_MSG_LIST on RxBus rather than reloading this list.
   */
  fun showEmptyTip() {
    if (activity?.isFinishing!!) {
      return
    }
    if (activity?.isDestroyed!!) {
      return
    }
    val vsEmpty = view?.findViewById<ViewStub>(R.id.recommend_vs)
    if (vsEmpty?.parent != null) {
      vsEmpty.inflate()
    }
    view?.findViewById<LinearLayout>(R.id.empty_tip)?.run {
      visibility = View.VISIBLE
    }

    view?.findViewById<TextView>(R.id.no_data_tip)?.run {
      text = this@RecommendLiveFragment.resources.getString(com.match.live.matchx.R.string.tv)
    }

    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
      visibility = View.GONE
    }

    view?.findViewById<TextView>(R.id.refresh_btn)?.run {
      singleClick {
        RxBus.get().post("SHOW_MSG_LIST", MessageBus.showMsgListValue())
      }
    }
  }

  /**
   * Reached when the first batch comes back empty; it clears any items still in the adapter so
   * stale rows are not left on screen, and does nothing if the adapter is already empty.
   */
  override fun showEmptyView() {
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.apply {
      when ((adapter as RecommendLiveAdapter).getItemCount() > 0) {
        true -> {
          val list = (adapter as RecommendLiveAdapter).data
          list?.clear()
          (adapter as RecommendLiveAdapter).notifyDataSetChanged()
        }

        else -> {}
      }
    }
  }

  fun setupRecyclerView() {
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.apply {
      this@RecommendLiveFragment.layoutManager =
        SpeedGridLayoutManger(this@RecommendLiveFragment.context, 2, RecyclerView.VERTICAL, false)
          .apply {
            LogUtil.logError("---", "recycler init ")
          }
      // Every item takes one span of the two, so each row holds two items.
      this@RecommendLiveFragment.layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          return 1
        }
      })
      setLayoutManager(this@RecommendLiveFragment.layoutManager)

      addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
      })
      // The adapter is built only once; its onEmptyData callback shows the empty panel.
      if (this@RecommendLiveFragment.adapter == null) {
        this@RecommendLiveFragment.adapter = RecommendLiveAdapter(object : RecommendLiveAdapter.OnLiveItemClickListener {
          override fun onItemClick(liveRecommendItem: LiveRecommendItem, view: View, position: Int) {
            this@RecommendLiveFragment.context?.apply {
              Navigator.openLiveRoom(liveRecommendItem, this@apply, ChannelConstants.recommendChannel())
            }
          }

          override fun onEmptyData() {
            showEmptyTip()
          }

        })
        setAdapter(this@RecommendLiveFragment.adapter)
      } else {
        setAdapter(this@RecommendLiveFragment.adapter)
      }
      addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(App.getApp(), 3f), AutoSizeUtils.dp2px(App.getApp(), 0f)))
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          // The back-to-top button appears once the first fully visible item has an index above 2,
          // and hides again when index 2 or lower is fully visible; tapping it smooth-scrolls to
          // position 0.
          val firstCompletePos: Int? = this@RecommendLiveFragment.layoutManager?.findFirstCompletelyVisibleItemPosition()
          LogUtil.logError("---state---", "" + newState)
          if (firstCompletePos != null) {
            if (firstCompletePos > 2) {
              this@RecommendLiveFragment.view?.findViewById<ImageView>(R.id.back_top)?.run {
                visibility = View.VISIBLE
                this.singleClick {
                  this@RecommendLiveFragment.layoutManager?.smoothScrollToPosition(
                    this@RecommendLiveFragment.view?.findViewById<RecyclerView>(R.id.recommend_rv), null, 0
                  )
                }
              }
            } else {
              this@RecommendLiveFragment.view?.findViewById<ImageView>(R.id.back_top)?.run {
                visibility = View.GONE
              }
            }
          }
          // Both positions are stored as -1 when the layout manager returns null.
          if (firstCompletePos != this@RecommendLiveFragment.firstVisiblePos) {
            this@RecommendLiveFragment.firstVisiblePos = firstCompletePos ?: -1
          }
          val lastPos: Int? = this@RecommendLiveFragment.layoutManager?.findLastCompletelyVisibleItemPosition()
          if (lastPos != this@RecommendLiveFragment.lastVisiblePos) {
            this@RecommendLiveFragment.lastVisiblePos = lastPos ?: -1
          }
          this@RecommendLiveFragment.layoutManager?.findLastVisibleItemPosition()
          // load the next page when scrolling down near the end of the loaded items
          if (lastPos!! + 5 >= presenter.getPageIndex() && presenter.getPageIndex() > 4 && this@RecommendLiveFragment.scrollDy > 0) {
            // getPageIndex is the number of items loaded so far. With 10 loaded and lastPos 5, 5+5
            // >= 10 triggers a load. The page > 4 check blocks this before at least 5 items exist,
            // and scrollDy > 0 requires that the last scroll moved downward. Overlapping calls are
            // dropped by the presenter's isLoading flag.
            presenter.start()
          }
          super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          // Holds only the most recent dy, which onScrollStateChanged reads to tell the scroll
          // direction.
          this@RecommendLiveFragment.scrollDy = dy
          LogUtil.logError("---dy---", "" + dy)
        }

      })
    }

    // Pull-to-refresh restarts loading from offset 0.
    view?.findViewById<SwipeRefreshLayout>(R.id.recommend_refresh)?.run {
      setOnRefreshListener {
        presenter.refresh()
      }
    }
  }

  var scrollDy: Int = 0
  var firstVisiblePos: Int = 0
  var lastVisiblePos: Int = 0
  /**
   * Assigned in onCreate, before the view exists and before any callback can use it; onResult can
   * replace it later.
   */
  lateinit var presenter: LiveRecommendPresenter

  override fun onResult(value: LiveRecommendPresenter) {
    presenter = value
  }
  /**
   * The presenter adds each request's Disposable here, so requests are tied to the base fragment's
   * disposable set.
   */
  override fun getDisposables(): CompositeDisposable? {
    return disposables8
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter = RecommendPresenter2(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(com.match.live.matchx.R.layout.gj, container, false)
  }

  /**
   * Shows the empty panel when no adapter is attached or the adapter has no items, and otherwise
   * leaves the list alone. The presenter calls it after an empty first batch and on errors.
   */
  override fun showLoading() {
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
      when (adapter) {
        null -> {
          showEmptyTip()
        }

        else -> {
          when (adapter?.itemCount == 0) {
            true -> showEmptyTip()
            else -> {}
          }
        }

      }
    }
  }

  override fun hideLoading() {
    view?.findViewById<SwipeRefreshLayout>(R.id.recommend_refresh)?.run {
      this.isRefreshing = false
    }
  }

  override fun setLiveList(list: List<LiveRecommendItem>) {
    val blockAuthorId = SpUtils.getInstances().getList(CacheKeys.CacheKeyHolder.blockListKey(), String::class.java)
    val finalList = ArrayList<LiveRecommendItem>()
    list.forEach {
      // An item is kept only if its streamer's udid is not in the cached block list; an item with
      // no streamerInfo is tested as contains(null).
      if (!blockAuthorId?.contains(it.streamerInfo?.udid)!!) {
        finalList.add(it)
      }
    }

    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.apply {
      (adapter as RecommendLiveAdapter?)?.apply {
        finalList.isEmpty().apply {
          when (this) {
            true -> {
              // The lambdas here are inline, so this return leaves setLiveList itself, and setData
              // is skipped while the activity is finishing or destroyed.
              if (this@RecommendLiveFragment.activity?.isFinishing!!) {
                return
              }
              if (this@RecommendLiveFragment.activity?.isDestroyed!!) {
                return
              }
              val vsEmpty = this@RecommendLiveFragment.view?.findViewById<ViewStub>(R.id.recommend_vs)
              if (vsEmpty?.parent != null) {
                vsEmpty.inflate()
              }
              this@RecommendLiveFragment.view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
                visibility = View.GONE
              }
              this@RecommendLiveFragment.view?.findViewById<LinearLayout>(R.id.empty_tip)?.run {
                visibility = View.VISIBLE
              }
            }

            false -> {
              this@RecommendLiveFragment.view?.findViewById<LinearLayout>(R.id.empty_tip)?.run {
                visibility = View.GONE
              }
              this@RecommendLiveFragment.view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
                visibility = View.VISIBLE
              }
            }
          }
        }
        // Replaces the adapter's items with the filtered list.
        setData(finalList)
      }
    }
  }

  /**
   * Unlike setLiveList, this does not filter by the block list. The recycler is made visible only
   * when the batch is non-empty, but the items are always passed to addData.
   */
  override fun appendLiveList(list: List<LiveRecommendItem>) {
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.apply {
      (adapter as RecommendLiveAdapter?)?.apply {
        if (list.isNotEmpty()) {
          this@RecommendLiveFragment.view?.findViewById<LinearLayout>(R.id.empty_tip)?.run {
            visibility = View.GONE
          }
          this@RecommendLiveFragment.view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
            visibility = View.VISIBLE
          }
        }
        addData(list)
        LogUtil.logError("---", "adapter count" + this@apply.getItemCount())
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
  }

  override fun onDestroyView() {
    // Detaches the adapter from the view being destroyed; the fragment keeps its own reference for
    // reuse when the view is recreated.
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.adapter = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
      clearOnChildAttachStateChangeListeners()
    }
    view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
      clearOnScrollListeners()
    }
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("BLOCK_LIST")])
  fun refreshBlockList(string: String) {
    // Runs the block-list filter again on the items currently in the adapter, after the block list
    // changes.
    setLiveList(adapter?.data!!)
  }


  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("LEAVE_LIVE_ROOM")])
  fun refreshLiveList(string: String) {
    presenter.refresh()
  }

  @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("REPORT_AUTHOR")])
  fun reportAuthor(blockAuthorId: String?) {
    blockAuthorId?.apply {
      // Removes the reported author's items from the adapter at once, without a reload.
      adapter?.removeByUdid(this)
    }
  }

  override fun onFragmentFirstVisible() {
    super.onFragmentFirstVisible()
    // The first load happens on first visibility, not at view creation.
    presenter.start()
  }

  override fun onFragmentVisibleChange(isVisible: Boolean) {
    super.onFragmentVisibleChange(isVisible)
    when (isVisible) {
      true -> {
        view?.findViewById<RecyclerView>(R.id.recommend_rv)?.run {
          // On later visibility the list reloads from the start, but only once setupRecyclerView
          // has attached an adapter.
          if (this.adapter != null) {
            presenter.refresh()
          }
        }
      }

      else -> {}
    }
  }
}
