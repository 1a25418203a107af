/*
 * Loads one ranking list, chosen by the type and time arguments, and shows it once the view
 * exists. The first three entries fill fixed header slots and the rest go into a RecyclerView.
 * When the list is the user's own category, its rank and score are stored in CommonConfig and
 * announced on RxBus. A longer list can also raise a stored height and post an event. The single
 * request is disposed in onDestroyView.
 */
package com.example.config.luckygift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.LuckyRankItem
import com.example.config.model.RankUserItem
import com.hwangjr.rxbus.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import app.constants.LuckyRankType
import app.lucky.RankListAdapter
import app.network.ApiManager

class RankFragment : BaseFragment() {

    private var type: String = ""
    private var time: String = ""
    private var rankDisposable: Disposable? = null

    companion object Factory {

        private val typeArgKey: String = "FRAGMENT_TYPE"
        private val timeArgKey: String = "FRAGMENT_TIME"

        /**
         * Keeps type and time in the arguments bundle so that a recreated fragment reads them
         * again in onCreate.
         */
        fun newInstance(type: String, time: String): RankFragment {
            val rankFragment: RankFragment = RankFragment()
            val args = Bundle()
            args.putString(getTypeArgKey(), type)
            args.putString(getTimeArgKey(), time)
            rankFragment.arguments = args
            return rankFragment
        }

        fun getTimeArgKey(): String {
            return timeArgKey
        }

        fun getTypeArgKey(): String {
            return typeArgKey
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string.
        type = arguments?.getString(getTypeArgKey()) ?: ""
        time = arguments?.getString(getTimeArgKey()) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_girl_rank_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRank()
    }

    private fun loadRank() {
        // The disposable is kept so that onDestroyView can cancel a request still in flight, after
        // which results stop arriving.
        rankDisposable = ApiManager
            .api
            .getPrayRank(type, time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.handleRankResult(it) }, { this.handleRankError(it) })
    }

    override fun onDestroyView() {
        rankDisposable?.dispose()
        rankDisposable = null
        super.onDestroyView()
    }

    private fun handleRankResult(item: LuckyRankItem) {
        // Only the list matching the user's own rank category updates the stored rank and score
        if ((type == LuckyRankType.myRankType()) && (time == LuckyRankType.myRankTime())) {
            item.rank?.let { CommonConfig.getInstance().setMyLuckyRank(it.toInt()) }
            item.score?.let { CommonConfig.getInstance().setMyLuckyScore(it.toInt()) }
            // Posted with the type as payload after both values are stored.
            RxBus.get().post("UI_LUCKY_MY_RANK", type)
        }
        item.itemList?.let { itemList ->
            if (itemList.isNotEmpty()) {
                // Nulls are dropped first, so a null entry moves later entries up into the top
                // slots.
                showTopThree(itemList.filterNotNull())
                // This size check counts nulls too, while the list shown below skips nulls and the
                // first three items.
                if (itemList.size > 3) {
                    val list: MutableList<RankUserItem> = itemList.filterNotNull().drop(3).toMutableList()
                    // The height grows by 65 for each entry below the top three.
                    val rankHeight: Int = 250 + (65 * list.size)
                    // The stored height only grows: a shorter list never lowers it and posts no
                    // event.
                    if (CommonConfig.getInstance().getLuckyGirlRankHeight() < rankHeight) {
                        CommonConfig.getInstance().setLuckyGirlRankHeight(rankHeight)
                        RxBus.get().post("UI_LUCKY_GIRL_RANK", "")
                    }
                    view?.findViewById<RecyclerView>(R.id.rank_rv)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    // Nested scrolling is off, so the list does not scroll on its own.
                    view?.findViewById<RecyclerView>(R.id.rank_rv)?.isNestedScrollingEnabled = false
                    // A new adapter is built for each result rather than updating an old one.
                    val rankListAdapter: RankListAdapter = RankListAdapter(R.layout.adapter_lucky_girl_rank, list)
                    view?.findViewById<RecyclerView>(R.id.rank_rv)?.adapter = rankListAdapter
                }
            }
        }
    }

    private fun showTopThree(list: List<RankUserItem>?) {
        // Returns when the view is gone, because the slots below need its image views.
        if (view == null) return
        // Indexes 0 to 2 map to the first, second and third slots, and later entries are skipped
        // here. Each avatar loads through Glide, cropped to a circle, with the round default icon
        // shown while loading and on failure.
        list?.forEachIndexed { index, element ->
            when (index) {
                0 -> {
                    val imgFallback: Int = R.drawable.default_icon_round
                    Glide.with(this).load(CacheKeyGlideUrl(element.avatar)).placeholder(imgFallback).error(imgFallback).transform(CircleCrop()).into(view?.findViewById<ImageView>(R.id.one_header)!!)
                    view?.findViewById<TextView>(R.id.one_name)?.text = element.nickname
                    view?.findViewById<TextView>(R.id.coins_tv1)?.text = element.score
                }
                1 -> {
                    val imgFallback: Int = R.drawable.default_icon_round
                    Glide.with(this).load(CacheKeyGlideUrl(element.avatar)).placeholder(imgFallback).error(imgFallback).transform(CircleCrop()).into(view?.findViewById<ImageView>(R.id.two_header)!!)
                    view?.findViewById<TextView>(R.id.two_name)?.text = element.nickname
                    view?.findViewById<TextView>(R.id.coins_tv2)?.text = element.score
                }
                2 -> {
                    val imgFallback: Int = R.drawable.default_icon_round
                    Glide.with(this).load(CacheKeyGlideUrl(element.avatar)).placeholder(imgFallback).error(imgFallback).transform(CircleCrop()).into(view?.findViewById<ImageView>(R.id.three_header)!!)
                    view?.findViewById<TextView>(R.id.three_name)?.text = element.nickname
                    view?.findViewById<TextView>(R.id.coins_tv3)?.text = element.score
                }
            }
        }
    }

    private fun handleRankError(throwable: Throwable) {

    }

}
