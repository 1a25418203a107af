/*
 * Fills one page of the gift pan: it reads the entrance type, gift type and dark flag from the
 * arguments newInstance writes, builds the gift list and attaches a four-column GiftPanAdapter to
 * the gift_list RecyclerView. Paid gifts come from the live-room list when entering from a live
 * room, and from the general list otherwise, keeping only entries flagged showInMenu; any other
 * gift type builds free gifts from the stock map. loadGifts runs from onActivityCreated, after
 * onCreateView has inflated the layout its view lookups need.
 */
package com.example.config.dialog.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.CoinGiftKeys
import app.constants.GiftLabels
import app.constants.RoomStateKeys2
import com.example.config.CommonConfig
import com.example.config.GiftRepository
import com.example.config.R
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick

class GiftPanDialogFragment : BaseFragment() {
    /**
     * This list is reused: each loadGifts call clears and refills it and hands it to the new
     * adapter, so decrementStock edits these very models.
     */
    private val gifts = ArrayList<GiftModel>()
    private var entranceType = RoomStateKeys2.none
    private var giftType = GiftLabels.gift
    private var isDarkStyle = true
    /**
     * Uses GiftAdapter's interface; loadGifts bridges the GiftPanAdapter callback to it and reads
     * it at tap time, so it may be set after loading.
     */
    var giftClickListener: GiftAdapter.OnGiftClickListener? = null
    var emptyClickListener: View.OnClickListener? = null


    /**
     * Does nothing until the view and its adapter exist.
     */
    fun updateGiftStock(gift: GiftModel) {
        val rv = view?.findViewById<RecyclerView>(R.id.gift_list)
        (rv?.adapter as GiftPanAdapter?)?.decrementStock(gift)
    }

    fun loadGifts(){
        arguments?.let {
            this.entranceType = it.getString(GiftPanDialog2.entranceTypeKey, RoomStateKeys2.none)
            this.giftType = it.getString(GiftPanDialog2.giftTypeKey, GiftLabels.gift)
            this.isDarkStyle = it.getBoolean(GiftPanDialog2.isDarkKey,true)
        }
        gifts.clear()
        if(giftType == GiftLabels.gift){
            // Falls back to the general list unless the live-room list is non-empty; for example,
            // a live list of three gifts, none with showInMenu, leaves the pan empty with no
            // fallback.
            var loadAllGift = true;
            if(entranceType == RoomStateKeys2.roomLive){
                val roomGiftModel = CommonConfig.instance.getLiveGiftList()
                roomGiftModel?.let {
                    if(it.isNotEmpty()) {
                        for (gift in it) {
                            if (gift.showInMenu) {
                                gifts.add(gift)
                            }
                        }
                        loadAllGift = false;
                    }
                }
            }
            if(loadAllGift){
                for (gift in (CommonConfig.instance.getGiftList() ?: arrayListOf())) {
                    if (gift.showInMenu) {
                        gifts.add(gift)
                    }
                }
            }
        } else {
            // Free mode keeps only entries with a positive count whose id the repository resolves;
            // for example, entries 7 to 2 and 9 to 0 yield one item marked free with storeNum 2.
            val giftStock = CommonConfig.instance.getGiftStockMap()
            giftStock?.let { giftStockMap ->
                for ((giftId, giftStore) in giftStockMap) {
                    if (giftStore > 0) {
                        val giftModel = GiftRepository.copyGiftById(giftId.toLong())
                        giftModel?.let {
                            it.costType = CoinGiftKeys.freeGift
                            it.storeNum = giftStore
                            gifts.add(it)
                        }
                    }
                }
            }
        }
        val rv = view?.findViewById<RecyclerView>(R.id.gift_list)
        rv?.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        rv?.adapter = GiftPanAdapter(gifts, object : GiftPanAdapter.OnGiftClickListener {
            override fun onGiftClick(gift: GiftModel) {
                giftClickListener?.onGiftClick(gift)
            }
        }, giftType, isDarkStyle)
        // An empty result hides the grid and shows the tip, and a tap on the tip goes to
        // emptyClickListener.
        if(gifts.isEmpty()){
            view?.findViewById<LinearLayout>(R.id.empty_tip)?.visibility = View.VISIBLE
            rv?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.empty_tip)?. singleClick {
                emptyClickListener?.onClick(it)
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.empty_tip)?.visibility = View.GONE
            rv?.visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadGifts()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_gift_data_fragment, container, false)    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(entranceType:String, giftType: String, isDark: Boolean): GiftPanDialogFragment {
            val fragment = GiftPanDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(GiftPanDialog2.entranceTypeKey, entranceType)
                putSerializable(GiftPanDialog2.giftTypeKey, giftType)
                putBoolean(GiftPanDialog2.isDarkKey, isDark)
            }
            return fragment
        }
    }
}
