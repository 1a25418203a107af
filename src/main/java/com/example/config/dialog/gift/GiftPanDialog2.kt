/*
 * Shows a gift panel dialog with two tabs: the regular gift list and the free gift list. Each tab
 * is a GiftPanDialogFragment page in a ViewPager2, and a MagicIndicator tab strip follows the
 * pager through a page change callback. Gift clicks from either page pass a VIP check before they
 * reach giftSelectListener. When a VIP gift is clicked without the privilege, the dialog closes
 * and a purchase popup opens instead. initViews styles the panel dark or light, builds the pager,
 * wires recharge and outside clicks, fills the coin balance and decides whether to show the free
 * gift tip. The coin text is refreshed later by an RxBus event.
 */
package com.example.config.dialog.gift

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.widget.ViewPager2
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CacheKeys
import app.constants.CoinGiftKeys
import app.constants.GiftLabels
import app.constants.RoomStateKeys2
import app.analytics.SensorsKeys
import app.constants.UserTypes
import app.constants.VipFeatureKeys
import app.dialog.BaseDialogFragment
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.PayUtils
import com.example.config.PreferenceStore
import com.example.config.R
import com.example.config.ViewUtils
import com.example.config.coin.AddActivity
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.example.config.view.CustomPagerTitleView
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.tencent.bugly.crashreport.CrashReport
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class GiftPanDialog2 : BaseDialogFragment() {
    /**
     * Receives gift clicks from both pages once the VIP check passes; while it is null, allowed
     * clicks are dropped silently.
     */
    var giftSelectListener: GiftAdapter.OnGiftClickListener? = null

    /**
     * When set, this replaces the default recharge action, which opens AddActivity.
     */
    var rechargeClickListener: View.OnClickListener? = null
    
    /**
     * Copied into send_to_tv only inside initViews, and only when non-null, so it must be set
     * before the views are built.
     */
    var sendToText: String? = null
    
    /**
     * The order fixes the page indices: 0 is the gift tab and 1 is the free gift tab.
     * onPageSelected and dispatchGiftToPage both depend on index 1 being the free gift page.
     */
    val tabTitles = listOf(GiftLabels.gift, GiftLabels.freeGift)

    /**
     * Stays at the default unless readArguments finds a bundle; setupPager passes it to every
     * page.
     */
    private var entranceType: String = RoomStateKeys2.none

    /**
     * Chooses between the dark and light colours, drawables and fonts used in initViews and in the
     * tab strip.
     */
    private var isDark: Boolean = true
    
    /**
     * Holds one fragment per tab title, rebuilt by setupPager; the pager adapter receives this
     * same list.
     */
    private val pages = mutableListOf<Fragment>()
    
    private fun showTipViews() {
        this.view?.findViewById<View>(R.id.tip_click)?.visibility = View.VISIBLE
        this.view?.findViewById<TextView>(R.id.tv_stroe_tip)?.visibility = View.VISIBLE
    }

    /**
     * Returns without doing anything if the fragment is no longer attached to an activity. The
     * purchase callbacks are empty, so a successful purchase does not reopen the panel. The popup
     * is centred on the activity's decor view.
     */
    private fun showVipBuyPop(entrance: String) {
        val activity = activity ?: return
        ViewUtils.createPrivilegePopup(
            SensorsKeys.other,
            activity,
            "",
            { noOpAction() },
            object : BillingRepository.BuyCallBack {
                override fun buySuccess(pageId: Int) {
                }

                override fun buyFailed(reason: String) {
                }
            },
            "",
            "",
            0,
            SensorsKeys.other,
            "",
            "",
            entrance
        )?.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun hideTipViews() {
        this.view?.findViewById<View>(R.id.tip_click)?.visibility = View.GONE
        this.view?.findViewById<TextView>(R.id.tv_stroe_tip)?.visibility = View.GONE
    }
    
    companion object {
        /**
         * Passed as the privilege popup's lambda argument so that invoking it does nothing.
         */
        private fun noOpAction(): Unit {

        }

      /**
       * Defaults match the field defaults, so newInstance() with no arguments behaves like a
       * dialog without a bundle.
       */
      fun newInstance(
            entranceType: String = RoomStateKeys2.none,
            isDark: Boolean = true
        ): GiftPanDialog2 {
            val dialog = GiftPanDialog2()
            val args = Bundle()
            // The entrance type is stored as a Serializable String, which a plain getString on the
            // same key reads back.
            args.putSerializable(entranceTypeKey, entranceType)
            args.putBoolean(isDarkKey, isDark)
            dialog.arguments = args
            return dialog
        }
        
        val entranceTypeKey = "EntranceType"
        
        val giftTypeKey = "GiftType"
        
        val isDarkKey = "IS_DARK"
    }

    /**
     * Builds one page per tab title, attaches the pager adapter and tab strip, and links them with
     * a page change callback. It reads requireView, so it can only run once the view exists, as it
     * does from initViews.
     */
    private fun setupPager() {
        // Clearing first stops a repeated call from adding a second set of pages to the shared
        // list.
        pages.clear()
        for (title in tabTitles) {
            val fragment = GiftPanDialogFragment.newInstance(entranceType, title, isDark)
            fragment.giftClickListener = object : GiftAdapter.OnGiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    // A VIP gift goes to the listener only if the user has the vipGift privilege.
                    // Otherwise the panel is dismissed before the purchase popup is shown, so the
                    // two never overlap.
                    if (gift.giftType == UserTypes.vip) {
                        if (PayUtils.hasVipPrivilege(VipFeatureKeys.vipGift)){
                            giftSelectListener?.onGiftClick(gift)
                        }else{
                            dismiss()
                            showVipBuyPop(VipFeatureKeys.vipGift)
                        }
                    } else {
                        giftSelectListener?.onGiftClick(gift)
                    }
                }
            }
            // A page's empty-state click sends the pager back to the first tab.
            fragment.emptyClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    view?.findViewById<ViewPager2>(R.id.gift_pager)
                        ?.setCurrentItem(0)
                }
            }
            pages.add(fragment)
        }

        // With only two tabs, a limit of 2 keeps both pages alive, so switching tabs does not
        // recreate them.
        requireView().findViewById<ViewPager2>(R.id.gift_pager).offscreenPageLimit =
            2
        // The panel is shown again after a dismiss (ChatFragment keeps one), with a new child
        // fragment manager and new pages, so the pager keeps no saved state that names old pages.
        requireView().findViewById<ViewPager2>(R.id.gift_pager).isSaveEnabled = false
        requireView().findViewById<ViewPager2>(R.id.gift_pager).adapter =
            GiftPagerAdapter(pages, childFragmentManager, lifecycle)

        // Adjust mode is off, so each title keeps its own width rather than sharing the strip
        // equally.
        val commonNavigator = CommonNavigator(getContext())
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The corner radius is half the line height. For example, a 3dp line gets a 1.5dp
                // radius, which makes both ends fully round.
                val height = DensityUtils.dpToPx(3f).toFloat()
                indicator.lineHeight = height
                indicator.lineWidth = DensityUtils.dpToPx(10f).toFloat()
                indicator.roundRadius = height / 2
                if (isDarkMode) {
                    indicator.setColors(Color.parseColor("#FFFFFF"))
                } else indicator.setColors(Color.parseColor("#914EFF"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgeView =
                    BadgePagerTitleView(context)
                val titleView =
                    CustomPagerTitleView(context)
                titleView.setText(tabTitles[index])
                // Only the free gift title can carry the red dot, and only while redDotMap holds
                // entries. The match is made on the title text, so the label has to equal
                // GiftLabels.freeGift exactly.
                if (titleView.text == GiftLabels.freeGift){
                    val data = CommonConfig.getInstance().redDotMap
                    val isShow = !data.isNullOrEmpty()
                    if (isShow)
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_red_dot, 0)
                    else
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0)
                }else{
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0)

                }
                // Sets the gap between the title text and the red dot drawable.
                titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(5f))
                if (isDarkMode) {
                    titleView.normalColor = Color.parseColor("#4DFFFFFF")
                    titleView.selectedColor = Color.parseColor("#FFFFFF")
                } else {
                    titleView.normalColor = Color.parseColor("#66666666")
                    titleView.selectedColor = Color.parseColor("#914EFF")
                }
                titleView.setSelectedSize(17f)
                titleView.setUnSelectedSize(15f)
                // Resources.getFont needs API 26. Older devices fall back to bold sans serif for
                // both the selected and unselected states.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    titleView.setSelectedTypeface(
                        AppManager.getAppContext().resources.getFont(R.font.metropolis_extrabold))
                } else {
                    val fontBold =
                        Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    titleView.setSelectedTypeface(fontBold)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val typeface = AppManager.getAppContext().resources.getFont(R.font.metropolis_semibold)
                    titleView.setUnSelectedTypeface(typeface)
                } else {
                    val fontBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    titleView.setUnSelectedTypeface(fontBold)
                }

                titleView.setPadding(DensityUtils.dpToPx(20f), 0, DensityUtils.dpToPx(20f), 0)
                // Tapping a title only moves the pager; the indicator then updates through the
                // page change callback below.
                titleView.singleClick {

                    requireView().findViewById<ViewPager2>(R.id.gift_pager).currentItem =
                        index
                }
                badgeView.setInnerPagerTitleView(titleView)
                // The cast needs FrameLayout params on the title view, which it has only after
                // setInnerPagerTitleView, so that call must come first. The params are changed in
                // place.
                var params = titleView.layoutParams as FrameLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                return badgeView
            }
        })
        (requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.tab) as MagicIndicator).navigator =
            commonNavigator
        // The pager's scroll, state and selection events are forwarded to the indicator by hand,
        // because the indicator is not bound to the ViewPager2 in any other way.
        view?.findViewById<ViewPager2>(R.id.gift_pager)?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                view?.findViewById<MagicIndicator>(R.id.tab)?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view?.findViewById<MagicIndicator>(R.id.tab)
                    ?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                view?.findViewById<MagicIndicator>(R.id.tab)?.onPageSelected(position)
                // The free gift tab has been opened, so the tip no longer needs to be shown
                if (position == 1) {
                    PreferenceStore.getInstance().putBoolean2(CacheKeys.CacheKeyHolder.giftTipKey, true)
                }
            }
        })
    }
    
    /**
     * Read by the navigator adapter to pick indicator and title colours; it mirrors isDark.
     */
    val isDarkMode: Boolean
        get() = isDark

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * The width comes from shared config, while the height fills the parent.
     */
    override fun getWidth(): Int = CommonConfig.getInstance().getDialogWidth()

    /**
     * Returning true registers the dialog on the event bus, which updateCoins needs in order to
     * receive UPDATE_TASK.
     */
    override fun shouldRegisterBus(): Boolean {
        return true
    }

    /**
     * With a null bundle, entranceType and isDark keep their defaults.
     */
    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            entranceType =
                bundle.getString(GiftPanDialog.entranceTypeKey, RoomStateKeys2.none)
            isDark = bundle.getBoolean(isDarkKey, true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_pan_tab
    }

    
    /**
     * The order matters here: colours are applied, then setupPager builds the tabs, then the click
     * handlers, coin text and tip state are set.
     */
    override fun initViews() {
        // Tapping the tip hides it for this showing only. The stored flag is set only when the
        // free gift tab is opened.
        this.view?.findViewById<View>(R.id.tip_click)?.singleClick {
            hideTipViews()
        }
        if (isDark) {
            view?.findViewById<ConstraintLayout?>(R.id.cl_gift_pan)
                ?.setBackgroundResource(R.drawable.gift_pan_bg)
            view?.findViewById<TextView?>(R.id.coin_num)
                ?.setTextColor(Color.parseColor("#FFFFFF"))
            view?.findViewById<ImageView?>(R.id.next_iv)
                ?.setImageResource(R.drawable.icon_gift_pan_next)
            view?.findViewById<View?>(R.id.line)
                ?.setBackgroundColor(Color.parseColor("#0AF4F4F4"))
        } else {
            view?.findViewById<ConstraintLayout?>(R.id.cl_gift_pan)
                ?.setBackgroundResource(R.drawable.gift_pan_white_bg)
            view?.findViewById<TextView?>(R.id.coin_num)
                ?.setTextColor(Color.parseColor("#2C2C2C"))
            view?.findViewById<ImageView?>(R.id.next_iv)
                ?.setImageResource(R.drawable.icon_gift_pan_next_black)
            view?.findViewById<View?>(R.id.line)
                ?.setBackgroundColor(Color.parseColor("#F4F4F4"))
        }
       
        setupPager()
        
        // A caller-supplied listener takes priority. Without one, the user and country caches are
        // filled before AddActivity opens.
        view?.findViewById<ConstraintLayout>(R.id.recharge)?.singleClick {
            if (rechargeClickListener != null) {
                rechargeClickListener?.onClick(it)
            } else {
                SensorsLogTracker.setUdidCache(UserSession.udid)
                SensorsLogTracker.setCountryCache(UserSession.country)
                startActivity(Intent(context, AddActivity::class.java))
            }
        }

        // A click on the outer container closes the panel.
        view?.findViewById<ConstraintLayout>(R.id.container)?.singleClick() {
            this.dismiss()
        }

        // Shows the balance as it stands when the panel opens; updateCoins refreshes it later.
        view?.findViewById<TextView>(R.id.coin_num)
            ?.text = CommonConfig.getInstance().coinBalance.toString()

        sendToText?.let {
            view?.findViewById<AppCompatTextView>(R.id.send_to_tv)?.text =
                it
        }

        // The tip shows only while redDotMap has entries and the gift tip flag is still unset. For
        // example, a non-empty map with the flag false shows it, but once the free gift tab has
        // been opened the flag is true and the tip stays hidden.
        val data = CommonConfig.getInstance().redDotMap
        val showTip = !data.isNullOrEmpty()

        if (showTip && !PreferenceStore.getInstance().getBoolean(CacheKeys.CacheKeyHolder.giftTipKey, false)) {
            showTipViews()
        } else {
            hideTipViews()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * If the dialog is already added, it is not shown a second time. Any exception is printed and
     * reported to Bugly instead of being rethrown.
     */
    override fun showDialog(manager: FragmentManager) {
        try {
            if (isAdded) return
            super.showDialog(manager)
        } catch (ex: Exception) {
            ex.printStackTrace()
            CrashReport.postCatchedException(ex)
        }
    }

    /**
     * Only free-cost gifts are forwarded, and they go to the page at index 1, the free gift tab.
     * If the pages have not been built yet, the list holds one page or none and the gift is
     * ignored.
     */
    fun dispatchGiftToPage(gift: GiftModel) {
        val costType = gift.costType
        if (costType == CoinGiftKeys.freeGift) {
            val pager = pages
            val frag = if (pager != null && pager.size > 1) pager[1] else null

            if (frag != null) {
                (frag as GiftPanDialogFragment).updateGiftStock(gift)
            }
        }
    }

    /**
     * Uses the same already-added guard and exception reporting as showDialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) return
            super.show(manager, tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
            CrashReport.postCatchedException(ex)
        }
    }

    /**
     * The string payload is not used; the event only triggers a re-read of the shared coin
     * balance. If the view is gone, nothing happens.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD,tags = [Tag("UPDATE_TASK")])
    fun updateCoins(arg: String) {
        view?.findViewById<TextView>(R.id.coin_num)?.text =
            CommonConfig.getInstance().coinBalance.toString()
    }

    /**
     * Returns -1 when the dialog is already added or the transaction throws, instead of the back
     * stack id that the parent show returns.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        try {
            if (isAdded) return -1
            return super.show(transaction, tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
            CrashReport.postCatchedException(ex)
        }
        return -1
    }
}
