/*
 * Shows one ranked list for a tab type and rank type passed in as arguments, fetches it from the
 * API, and opens a profile page when either side of a row is tapped. newInstance stores both
 * strings in the arguments bundle, and initView reads them back once the activity exists, then
 * sets up the list, pull-to-refresh and the rules button. The first onResume calls loadRank, which
 * fetches on an io thread, keeps the response in rankModel for the rules popup and hands its items
 * to setRankList. setRankList either replaces the adapter's data outright or, when the old and new
 * lists have the same length, diffs them on a background thread before applying them on the main
 * thread. onDestroy disposes the request that is still held.
 */
package app.rank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.config.ThreadUtils
import com.example.config.ViewClickUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.CPRankItem
import com.example.config.model.CPRankListModel
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.WrapContentLinearLayoutManager
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.match.live.matchx.R
import app.diff.CpRankItemDiffCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_cp_rank.*
import lover.heart.date.sweet.sweetdate.App
import me.jessyan.autosize.utils.AutoSizeUtils
import app.network.ApiManager
import app.analytics.SensorsLogTracker
import app.analytics.UserSession

class RankFragment3 : BaseFragment() {

    /**
     * Defaults used until initView reads the arguments; both values go unchanged to getCPRankList.
     */
    private var tabType = "received"
    private var rankType = "dailyRank"
    private var adapter: RankListAdapter? = null
    /**
     * Makes onResume load only once per fragment instance; any later reload comes from
     * pull-to-refresh.
     */
    private var loaded = false
    /**
     * Last successful response; showRulesPopup reads its ruleList, so before the first response
     * the popup shows the layout's own text.
     */
    private var rankModel: CPRankListModel? = null
    /**
     * Holds only the most recent request, so onDestroy can dispose only that one.
     */
    private var disposable: Disposable? = null
    /**
     * Kept so the close button inside the popup can dismiss it; other classes can read it, but
     * only this class assigns it.
     */
    var popup: QMUIPopup? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_rank, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        // Reads the bundle built by newInstance, falling back to the same defaults as the fields.
        tabType = arguments?.getString(tabTypeKey, "received").toString()
        rankType = arguments?.getString(rankTypeKey, "dailyRank").toString()
        initRecycler()

        rank_refresh?.setColorSchemeResources(R.color.rank_refresh_color)
        rank_refresh?.setOnRefreshListener { loadRank() }

        rules?.let {
            ViewClickUtils.singleClick(it) {
                showRulesPopup()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadRank()
        }
    }

    fun initRecycler() {
        // The adapter starts with null data; setRankList later fills the adapter's own list in
        // place rather than handing it a new one.
        rank_list.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rank_list?.addItemDecoration(
            SpaceItemDecoration(
                AutoSizeUtils.dp2px(App.getApp(), 0.0f),
                AutoSizeUtils.dp2px(App.getApp(), 4.0f)
            )
        )
        adapter = RankListAdapter(R.layout.item_cp_rank, null)
        rank_list.adapter = adapter

        adapter?.setOnItemClickListener { adapter, view, _ ->
        }

        adapter?.setOnItemChildClickListener { adapter, view, position ->
             if (position < 0) return@setOnItemChildClickListener
             val id = view.id
             when (id) {
                 // Each half of a row opens a different profile; both branches cast the row to
                 // CPRankItem.
                 R.id.cp_user_layout -> {
                     val rankModel = adapter.data[position] as CPRankItem
                     openUserProfile(rankModel)
                 }
                 R.id.cp_girl_layout -> {
                     val rankModel = adapter.data[position] as CPRankItem
                     openGirlProfile(rankModel)
                 }
             }
        }
    }

    private fun showRulesPopup() {
        // Each rule becomes one line ending in a newline; with a null or empty ruleList the text
        // view keeps the layout's text.
        val sb = StringBuffer()
        val view = LayoutInflater.from(context).inflate(R.layout.popup_rank_rules, null)
        val closeRules = view.findViewById<View>(R.id.close_rules)
        val rules = view.findViewById<TextView>(R.id.rules_content)
        
        rankModel?.ruleList?.let {
            if (it.isNotEmpty()) {
                it.forEach { rule ->
                    sb.append(rule + "\n")
                }
                rules.text = sb.toString()
            }
        }

        closeRules?.let {
            ViewClickUtils.singleClick(it) {
                popup?.dismiss()
            }
        }

        // A new popup is built on every call and replaces the previous reference, so the close
        // button always dismisses the newest one.
        popup = QMUIPopups.popup(context,
             ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .preferredDirection(2)
            .view(view)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss {

            }
        
        // Showing is skipped while the activity is finishing or destroyed; the popup is anchored
        // to the fragment's rules button, since this.rules names that view and not the local
        // TextView.
        if (!activity!!.isFinishing && !activity!!.isDestroyed) {
             popup?.show(this.rules)
        }
    }

    fun loadRank() {
        // The spinner is turned off again in both the success and the error callback.
        rank_refresh?.isRefreshing = true
        
        disposable = ApiManager.api.getCPRankList(tabType, rankType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                rank_refresh?.isRefreshing = false
                rankModel = it
                // Only a response with a positive count reaches setRankList, so a zero count
                // leaves the current rows and the empty tip as they were.
                if (it?.count!! > 0 && it != null) {
                     it.itemList?.let {
                         list -> setRankList(list)
                     }
                }

                // The rules button is shown only when there is at least one rule; a null or empty
                // ruleList hides it.
                it.ruleList?.let { ruleList ->
                    if (ruleList.isEmpty()) {
                        rules?.visibility = View.GONE
                    } else {
                        rules?.visibility = View.VISIBLE
                    }
                } ?: run {
                    rules?.visibility = View.GONE
                }
            }, {
                // An error only stops the spinner; the rows already shown stay in place.
                rank_refresh?.isRefreshing = false
            })
    }

    fun setRankList(list: List<CPRankItem>) {
        // An empty list shows the empty tip and leaves the adapter's data untouched.
        if (list.size > 0) {
            empty_tip?.visibility = View.GONE
            
             adapter?.data?.let { dataIt ->
                 if (dataIt.isNotEmpty() && list.isNotEmpty() && dataIt.size == list.size) {
                      val oldList = ArrayList(dataIt)
                      // Diff is calculated off the main thread, then applied on it
                      ThreadUtils.runOnNetworkThread {
                          // The diff is computed on a background thread against a copy of the
                          // adapter's list.
                          val diffResult = DiffUtil.calculateDiff(CpRankItemDiffCallback(oldList, list))
                          // The diff is applied on the main thread, where the adapter's list is
                          // changed.
                          ThreadUtils.runOnMainThread {
                              // The adapter's list is compared with the snapshot taken before the
                              // diff; if it changed in the meantime, the diff no longer matches
                              // it, so a full notifyDataSetChanged is used instead.
                              val unchanged = dataIt == oldList
                              // The new data is put in place before dispatchUpdatesTo, so the
                              // adapter already sees the new list when the change events arrive.
                              dataIt.clear()
                              dataIt.addAll(list)
                              if (unchanged) {
                                  adapter?.let { diffResult.dispatchUpdatesTo(it) }
                              } else {
                                  adapter?.notifyDataSetChanged()
                              }
                          }
                      }
                 } else {
                      dataIt.clear()
                      dataIt.addAll(list)
                      adapter?.notifyDataSetChanged()
                 }
             }
        } else {
            empty_tip?.visibility = View.VISIBLE
        }
    }

    fun openGirlProfile(rankModel: CPRankItem) {
        // Only entries whose girlInfo has user type chatGirl open a profile; taps on other entries
        // do nothing.
        if (rankModel.girlInfo.userType == "chatGirl") {
            val bundle = Bundle()
            bundle.putString(AuthorFragment.udidKey, rankModel.girlInfo.udid)
            bundle.putString(AuthorFragment.avatarKey, rankModel.girlInfo.avatar)
            bundle.putString(AuthorFragment.nicknameKey, rankModel.girlInfo.nickname)
            bundle.putString(AuthorFragment.userTypeKey, rankModel.girlInfo.userType)

            // The current page names are handed to the tracker before the profile activity starts.
            SensorsLogTracker.setUdidCache(UserSession.secondaryPageName())
            SensorsLogTracker.setCountryCache(UserSession.primaryPageName())
            SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPageName())
            SensorsLogTracker.setSecondaryPage(UserSession.secondaryPageName())
            SensorsLogTracker.setPrimaryPage(UserSession.primaryPageName())

            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    fun openUserProfile(rankModel: CPRankItem) {
        // Only entries whose userInfo has user type real open a profile; deviceId is passed as its
        // string form.
        if (rankModel.userInfo.userType == "real") {
            val bundle = Bundle()
            bundle.putString(AuthorFragment.deviceIdKey, rankModel.userInfo.deviceId.toString())
            bundle.putString(AuthorFragment.udidKey, rankModel.userInfo.udid)
            bundle.putString(AuthorFragment.avatarKey, rankModel.userInfo.avatar)
            bundle.putString(AuthorFragment.nicknameKey, rankModel.userInfo.nickname)
            bundle.putString(AuthorFragment.userTypeKey, rankModel.userInfo.userType)

            SensorsLogTracker.setUdidCache(UserSession.secondaryPageName())
            SensorsLogTracker.setCountryCache(UserSession.primaryPageName())
            SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPageName())
            SensorsLogTracker.setSecondaryPage(UserSession.secondaryPageName())
            SensorsLogTracker.setPrimaryPage(UserSession.primaryPageName())

            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and initView, which reads them.
         */
        val tabTypeKey = "fragment_type"
        val rankTypeKey = "rank_type"

        /**
         * Creating the fragment through this method ensures initView finds both values in its
         * arguments.
         */
        fun newInstance(tabType: String, rankType: String): RankFragment3 {
            val fragment = RankFragment3()
            val bundle = Bundle()
            bundle.putString(tabTypeKey, tabType)
            bundle.putString(rankTypeKey, rankType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
