package com.example.config.dialog.gift

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.UserTypes
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import app.constants.RoomStateKeys2
import app.dialog.BaseDialogFragment

import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.ViewUtils
import com.example.config.singleClick
import com.example.config.coin.AddActivity
import com.example.config.model.gift.GiftModel
import com.example.config.view.GridSpacingDecoration

import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

/**
 * Registers on the bus through shouldRegisterBus, so updateCoins keeps the balance current while
 * the dialog is shown.
 */
class GiftPanDialog : BaseDialogFragment() {
    private val giftList: ArrayList<GiftModel> = arrayListOf()
    private var entranceType: String = RoomStateKeys2.none
    var adapterListener: GiftAdapter.OnGiftClickListener? = null
    var rechargeClickListener: View.OnClickListener? = null
    var sendToName: String? = null
    /**
     * Without arguments or the key, entranceType stays none, which shows the full gift list.
     */
    public override fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            entranceType = arguments.getString(
                entranceTypeKey,
                RoomStateKeys2.none
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_pan
    }

    override fun initViews() {
        //填充礼物数据
        giftList.clear()
        // Live rooms prefer the room list and fall back to all gifts when it is null or empty.
        // Other entrances always show all gifts. If both lists are null, the grid is empty.
        if (entranceType == RoomStateKeys2.roomLive) {
            if (!CommonConfig.getConfig().roomGiftList.isNullOrEmpty()) {
                CommonConfig.getConfig().roomGiftList?.let { giftList.addAll(it) }
            } else {
                CommonConfig.getConfig().allGiftList?.let { giftList.addAll(it) }
            }
        } else {
            CommonConfig.getConfig().allGiftList?.let { giftList.addAll(it) }
        }

        val giftRecyclerView = getCachedView(R.id.gift_list) as? RecyclerView
        // Four columns, scrolling vertically.
        giftRecyclerView?.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

        // 设置RecyclerView的适配器
        val giftRecyclerView2 = getCachedView(R.id.gift_list) as? RecyclerView
        giftRecyclerView2?.adapter = GiftAdapter(
            giftList,
            object : GiftAdapter.OnGiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    // 更多礼物在点击的时候判断 如果是更多礼物进行拦截,推vip并足，如果不是则正常发送礼物
                    if (gift.giftType == UserTypes.vip) {
                        // vip礼物判断vip，没有vip则调起vip
                        if (PayUtils.hasVipPrivilege(VipFeatureKeys.vipGift)) {
                            adapterListener?.onGiftClick(gift)
                        } else {
                            dismiss()
                            // The pop is anchored to the activity's decor view, so it does not
                            // depend on this dialog staying open.
                            showVipBuyPop(VipFeatureKeys.vipGift)
                        }

                    } else {
                        adapterListener?.onGiftClick(gift)
                    }

                }
            })

        val gridSpacingDecoration = GridSpacingDecoration(context, 2)
        val giftRecyclerView3 = getCachedView(R.id.gift_list) as? RecyclerView
        giftRecyclerView3?.addItemDecoration(gridSpacingDecoration)


        val rechargeButton = getCachedView(R.id.recharge) as? AppCompatTextView
        // A host-supplied rechargeClickListener fully replaces the default. Otherwise udid and
        // country are cached on the tracker before AddActivity opens.
        rechargeButton?.singleClick {
            // 转跳到 支付页
            if (rechargeClickListener != null) {
                rechargeClickListener?.onClick(it)
            } else {
                SensorsLogTracker.udidCache = UserSession.udid
                SensorsLogTracker.countryCache = UserSession.country
                startActivity(Intent(context, AddActivity::class.java))
            }
        }

        //点击空白处 dismiss
        val constraint = getCachedView(R.id.container) as? ConstraintLayout
        constraint?.singleClick {
            dismiss()
        }
        // 获取Coins
        val coinNumTv = getCachedView(R.id.coin_num) as? AppCompatTextView
        coinNumTv?.text = CommonConfig.getConfig().getCoinBalance().toString()

        //send to xxx
        sendToName?.let {
            val sendToTv = getCachedView(R.id.send_to_tv) as? AppCompatTextView
            sendToTv?.text = it
        }
    }

    private fun showVipBuyPop(vipFeatureKey: String) {
        activity?.apply {
            val parse = VideoChatKeys.other
            //去支付中的处理
            val vipBuyPop = ViewUtils.createPrivilegePopup(
                parse,
                this,
                "",
                { },
                object : BillingRepository.BuyCallBack {
                    override fun buyFailed(reason: String) {
                    }

                    override fun buySuccess(orderId: Int) {
                    }
                },
                "",
                "",
                0,
                VideoSwipeEvents.other,
                "",
                "",
                vipFeatureKey
            )
            // When createPrivilegePopup returns null, nothing is shown.
            vipBuyPop?.showAtLocation(window.decorView, android.view.Gravity.CENTER, 0, 0)
        }
    }


    /**
     * Runs on the main thread. The string payload is ignored and the balance is reread from
     * config. If the view is gone, getCachedView returns null and nothing changes.
     */
    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoins(arg: String) {
        //更新余额
        val coinNumTv = getCachedView(com.example.config.R.id.coin_num) as? AppCompatTextView
        coinNumTv?.text = CommonConfig.getConfig().getCoinBalance()
            .toString()

    }

    override fun getWidth(): Int {
        return CommonConfig.getConfig().getGiftPanWidth()
    }

    /**
     * Width comes from config; height always fills the parent.
     */
    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun shouldRegisterBus(): Boolean {
        return true
    }

    companion object {
        val entranceTypeKey = "EntranceType"
    }

    /**
     * Found views keyed by id. They are cleared in onDestroyView so a recreated view never gets
     * views from the old one.
     */
    private var views: MutableMap<Int, View> = mutableMapOf()
    public override fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Returns null before the view exists or after it is destroyed. Ids not found are not cached,
     * so they are looked up again on the next call.
     */
    public fun getCachedView(viewId: Int): View? {
        var view = views[viewId]
        if (view == null) {
            view = getView()?.let {
                it.findViewById<View>(viewId)?.apply {
                    views[viewId] = this
                }
            }
        }
        return view
    }
}
