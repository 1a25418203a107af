/*
 * Shows one tab of backpack cards, read from the shared `BackPackFragment.backPack`, in a list
 * with tap handling for use, help and hint actions. `newInstance` puts the activity type and tab
 * type into the arguments, and `onCreate` reads them back. `initViews` then picks the card list
 * for this tab, builds the adapter and wires the click listeners. A swipe posts `BACKPACK_REFRESH`
 * on RxBus. When `BACKPACK_REFRESH_SUCCESS` arrives with this fragment's tab, the list is re-read
 * from the shared data. `DELETE_BACKPACK_ITEM` removes one card, and `onDestroy` cancels the
 * adapter's timers.
 */
package app.backpack

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.constants.CouponStatusKeys
import app.constants.RewardKeys

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession

import com.example.config.base.fragment.BaseFragment
import com.example.config.coin.AddActivity
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.AllCardList
import com.example.config.model.BackPackBean
import com.example.config.model.TabList
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.backpack.calls.FreeOrDiscountActivity

import com.match.live.matchx.R as MatchR

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

class BackPackFragment2 : BaseFragment() {

    /**
     * Created in `initViews`, so it is null until the view exists. Refresh and delete events that
     * arrive earlier change nothing, because every use goes through `?.`.
     */
    private var adapter: BackpackAdapter? = null
    /**
     * Both types are filled in `onCreate` from the arguments and fall back to `""` when absent.
     * `fragmentType` equal to `RewardKeys.allTab` selects `allCardList`; any other value selects
     * the `tabList` entry whose `tabType` matches it.
     */
    private var activityType = ""
    private var fragmentType = ""
    /**
     * Holds a reference to a list inside the shared backpack data, not a copy. It stays null when
     * no data or no matching tab was found.
     */
    private var cardList: ArrayList<AllCardList>? = null
    /**
     * The ViewStub removes itself from its parent on inflate. Every inflate call first checks
     * `parent`, so the stub is inflated at most once and later passes reuse this view.
     */
    private var emptyView: View? = null
    /**
     * Captured from `SensorsLogTracker.getMomentPage()` when the view is set up. It is then sent
     * with click tracking and passed to the call-card screen.
     */
    var previousPage = ""
        private set

    /**
     * These keys name the values both in the fragment arguments and in the refresh bundle posted
     * by `sendRefresh`.
     */
    companion object {
        var activityTypeKey = "BACK_PACK_ACTIVITY_TYPE"
            private set
        var fragmentTypeKey = "BACK_PACK_FRAGMENT_TYPE"
            private set
        fun newInstance(
            activityType: String,
            fragmentType: String
        ): BackPackFragment2 {
            val fragment2 = BackPackFragment2()
            val bundle = Bundle()
            bundle.putString(activityTypeKey, activityType)
            bundle.putString(fragmentTypeKey, fragmentType)
            fragment2.arguments = bundle
            return fragment2
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(MatchR.layout.fu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

    }

    private fun initViews() {
        // Pulling down only asks for new data; the spinner is stopped later in
        // `refreshBackPackSuccess`.
        requireView().findViewById<SwipeRefreshLayout>(R.id.backpack_refresh)?.setOnRefreshListener {
            sendRefresh()
        }
        // If the shared backpack is null, `cardList` stays null, no empty view is shown and the
        // adapter starts with no cards.
        BackPackFragment.backPack?.let { backPack ->
            if (fragmentType == RewardKeys.allTab) {
                if (backPack.allCardList.isNullOrEmpty()) {
                    // A null parent means the stub was already inflated, so the check skips a
                    // second `inflate`, which would fail on a detached ViewStub.
                    requireView().findViewById<ViewStub>(R.id.empty_data)?.parent?.let {
                        emptyView = requireView().findViewById<ViewStub>(R.id.empty_data)?.inflate()
                    }
                } else {
                    cardList =  backPack.allCardList
                }
            } else {
                // Every tab whose `tabType` matches is visited. With duplicates, a later non-empty
                // tab overwrites `cardList`, and any empty one inflates the empty view.
                backPack.tabList.forEach { tabList ->
                    if (tabList.tabType == fragmentType) {
                        if (tabList.cardList.isNullOrEmpty()) {
                            requireView().findViewById<ViewStub>(R.id.empty_data)?.parent?.let {
                                emptyView = requireView().findViewById<ViewStub>(R.id.empty_data)?.inflate()
                            }
                            // `empty_desc` belongs to the inflated empty layout, so it is found
                            // only after the stub has been inflated.
                            requireView().findViewById<TextView>(R.id.empty_desc)?.text =
                                tabList.tabEmptyDesc
                        } else {
                            cardList = tabList.cardList
                        }
                    }
                }
            }

        }
        previousPage = SensorsLogTracker.getMomentPage()
        requireView().findViewById<RecyclerView>(R.id.backpack_item_list)?.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.isNestedScrollingEnabled = false
            // The adapter gets only `activityType` here; cards are pushed in via `updateCards`,
            // and only when a list was found.
            adapter = BackpackAdapter(activityType).also { adapter ->
                cardList?.let { adapter.updateCards(it) }
            }
            it.adapter = adapter
            //item间距
            it.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    AutoSizeUtils.dp2px(
                        context,
                        5f
                    )
                )
            )

            // A single listener serves the whole list; `view.id` tells which part of a card was
            // tapped.
            adapter?.setOnCardClickListener(object : BackpackAdapter.OnCardClickListener {

                override fun onItemClick(view: View, data: AllCardList) {
                    when (view.id) {
                        // The use button. An expired card only shows the hint overlay. Free or
                        // discount call cards are tracked and open `FreeOrDiscountActivity`.
                        // Extra-coin and extra-VIP cards cache the udid and country, then open
                        // `AddActivity`. Any other card type does nothing.
                        MatchR.id.a26 -> {
                            if (data.cardStatus == CouponStatusKeys.expired) {
                                requireView().findViewById<ConstraintLayout>(R.id.item_hint)?.visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.hint_tv)?.text =
                                    resources.getString(MatchR.string.ha)
                            } else {
                                if (data.cardType == RewardKeys.freeCalls ||
                                    data.cardType == RewardKeys.discountCalls
                                ) {
                                    // `JSONObject.put` can throw, so tracking sits in a try block;
                                    // a failure there is printed and navigation still runs.
                                    try {
                                        val jsonObject = JSONObject()
                                        jsonObject.put(SensorsKeys.actionKey(), "use")
                                        jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                                        jsonObject.put(SensorsKeys.cardTypeKey(), data.cardType)
                                        jsonObject.put(SensorsKeys.cardIdKey(), data.id)
                                        jsonObject.put(SensorsKeys.previousPageKey(), previousPage)
                                        EventTracker.instance
                                            .trackEvent(
                                                SensorsLogSender.Events.click_discountcall_card,
                                                jsonObject
                                            )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // The moment page is set back to the captured `previousPage`
                                    // before the next screen opens.
                                    SensorsLogTracker.setMomentPage(previousPage)
                                    val intent = Intent(
                                        activity,
                                        FreeOrDiscountActivity::class.java
                                    )
                                    intent.putExtra("PARAMS_TYPE", data.cardType)
                                    intent.putExtra("PARAMS_ID", data.id)
                                    intent.putExtra("PREVIOUS_PAGE", previousPage)
                                    startActivity(intent)

                                } else if (data.cardType == RewardKeys.extraCoins || data.cardType == RewardKeys.extraVip) {
                                    SensorsLogTracker.setUdidCache(UserSession.getUdid())
                                    SensorsLogTracker.setCountryCache(UserSession.getCountry())
                                    startActivity(
                                        Intent(context, AddActivity::class.java)
                                    )
                                }
                            }
                        }
                        // The help icon reuses the same overlay, showing the card's `questionDesc`
                        // instead of the expired text.
                        MatchR.id.a2w -> {
                            requireView().findViewById<ConstraintLayout>(R.id.item_hint)?.visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.hint_tv)?.text =
                                data.questionDesc
                        }
                    }
                }
            })
        }
        // A tap on the overlay hides it again; `singleClick` is used for this listener.
        requireView().findViewById<ConstraintLayout>(R.id.item_hint)?.singleClick {
            requireView().findViewById<ConstraintLayout>(R.id.item_hint)?.visibility = View.GONE
        }
    }

    /**
     * Carries both types, so whoever handles `BACKPACK_REFRESH` knows which activity and tab
     * asked.
     */
    private fun sendRefresh() {
        val bundle = Bundle()
        bundle.putString(activityTypeKey, activityType)
        bundle.putString(fragmentTypeKey, fragmentType)
        RxBus.get().post("BACKPACK_REFRESH", bundle)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("BACKPACK_REFRESH_SUCCESS")]
    )
    /**
     * The spinner stops for any tab, but the data is re-read only when `tab` equals
     * `fragmentType`. For example, with `fragmentType` "a" and `tab` "b", no list is replaced. The
     * check at the end still runs, re-sending the old `cardList` to the adapter if it is
     * non-empty. A null `tab` never equals the non-null `fragmentType`.
     */
    fun refreshBackPackSuccess(tab: String?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.backpack_refresh)?.isRefreshing = false
        BackPackFragment.backPack?.let { backPack ->
            if (tab == RewardKeys.allTab && (tab == fragmentType)) {
                if (backPack.allCardList.isNullOrEmpty()) {
                    view?.findViewById<ViewStub>(R.id.empty_data)?.parent?.let {
                        emptyView = view?.findViewById<ViewStub>(R.id.empty_data)?.inflate()
                    }
                    // The view may have been inflated and later hidden by an earlier refresh, so
                    // it is made visible explicitly.
                    emptyView?.visibility = View.VISIBLE
                    // Clearing makes the final check below hide the RecyclerView.
                    cardList?.clear()

                } else {
                    cardList =  backPack.allCardList
                }
            } else {
                backPack.tabList.forEach { tabList ->
                    if (tabList.tabType == tab && (tab == fragmentType)) {
                        if (tabList.cardList.isNullOrEmpty()) {
                            view?.findViewById<ViewStub>(R.id.empty_data)?.parent?.let {
                                emptyView = view?.findViewById<ViewStub>(R.id.empty_data)?.inflate()
                            }
                            emptyView?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.empty_desc)?.text =
                                tabList.tabEmptyDesc
                            cardList?.clear()
                        } else {
                            cardList = tabList.cardList
                        }
                    }
                }
            }

            // Chooses between the list and the empty view after the branches above, using whatever
            // `cardList` now holds.
            if (!cardList.isNullOrEmpty()) {
                view?.findViewById<RecyclerView>(R.id.backpack_item_list)?.visibility =
                    View.VISIBLE
                // The `!!` is covered by the `isNullOrEmpty` check just above.
                adapter?.updateCards(cardList!!)
                emptyView?.visibility = View.GONE

            } else {
                view?.findViewById<RecyclerView>(R.id.backpack_item_list)?.visibility =
                    View.GONE
            }

        }
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("DELETE_BACKPACK_ITEM")]
    )
    /**
     * A null id is ignored. The card is removed through the adapter by id, so it may be absent
     * from this tab.
     */
    fun deleteBackPackItem(id: Int?) {
        id?.let { adapter?.removeCardById(it) }
    }

    override fun onDestroy() {
        // Timers are cancelled before `super.onDestroy()`.
        adapter?.cancelAllTimers()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `getString` with a default covers a missing key, and `?: ""` covers missing arguments,
        // so both fields are never null.
        activityType = arguments?.getString(
            activityTypeKey,
            ""
        ) ?: ""
        fragmentType = arguments?.getString(
            fragmentTypeKey,
            ""
        ) ?: ""

    }

}
