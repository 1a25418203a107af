/*
 * Shows a bottom sheet with a tabbed audience list for a room. create() packs an EnterLive and a
 * room type into arguments, and readArguments unpacks them. initView then builds parallel tab
 * titles and AudienceListFragment pages, and setupTabs wires those pages to a ViewPager and a
 * MagicIndicator tab strip. Once started, the sheet is held fully expanded, and an RxBus post on a
 * close tag dismisses it.
 */
package app.audience

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.constants.RoomModeKeys
import app.dialog.BaseBottomSheetDialog
import com.example.config.AppManager
import com.example.config.dp
import com.example.config.model.liveroom.EnterLive
import com.example.config.singleClick
import com.example.config.view.CustomPagerTitleView
import com.example.other.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AudienceListDialog : BaseBottomSheetDialog() {
    /**
     * 进入房间的model
     */
    private var enterLive: EnterLive?=null
    /**
     * Defaults to liveRoom; any value other than multRoom produces the two-tab layout in initView.
     */
    private var roomType= RoomModeKeys.liveRoom

    /**
     * Indexed in step with fragments: the title at position i labels the page at position i, and
     * the navigator reads its tab count from this list.
     */
    val tabTitles = mutableListOf<String>()
    private var fragments = mutableListOf<Fragment>()

    /**
     * Runs on the main thread for posts on this tag; the command string is ignored, so any post
     * closes the dialog.
     */
    @Subscribe(tags = [Tag("ClOSE_AUDIENCE_DISALOG")], thread = EventThread.MAIN_THREAD)
    fun close(command: String) {
        dismiss()
    }

    // 读取传递过来的参数
    override fun readArguments(arguments: Bundle?) {
        // The non-null cast throws if "ARG_PARAMS" is missing, so build this dialog through
        // create(). Room type falls back to liveRoom.
        arguments?.apply {
            enterLive =
                getSerializable("ARG_PARAMS") as EnterLive
            roomType =
                getString("ARG_ROOM_TYPE", RoomModeKeys.liveRoom)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.audience_list_dialog_layout

    override fun initView() {
        view?.findViewById<ImageView>(R.id.iv_close)?.singleClick {
            dismiss()
        }
        // If no EnterLive was supplied, both lists stay empty and setupTabs builds a pager and a
        // strip with no tabs.
        enterLive?.apply {
            // Clearing first keeps a repeated initView call from appending a second set of tabs.
            tabTitles.clear()
            fragments.clear()
            // A multRoom gets one All Users tab. Otherwise two tabs are built, and a non-empty
            // paid list puts Paid Users first so the pager opens on it: two buyers gives Paid
            // Users at index 0 and All Users at index 1.
            if(roomType==RoomModeKeys.multRoom){
                tabTitles.add("All Users")
                // The show type is empty for the all-users page and "buy" for the paid page; the
                // fragment uses it to pick its first list and, outside multRoom, sends it with its
                // refresh request.
                fragments.add(AudienceListFragment.create(this, "",roomInfo?.roomId.toString(), roomType))
            }else {
                if(liveBuyUserList.isNullOrEmpty()){
                    tabTitles.add("All Users")
                    tabTitles.add("Paid Users")
                    fragments.add(AudienceListFragment.create(this, "",roomInfo?.roomId.toString(), roomType))
                    fragments.add(AudienceListFragment.create(this, "buy",roomInfo?.roomId.toString(), roomType))
                }else {
                    tabTitles.add("Paid Users")
                    tabTitles.add("All Users")
                    fragments.add(AudienceListFragment.create(this, "buy",roomInfo?.roomId.toString(), roomType))
                    fragments.add(AudienceListFragment.create(this, "",roomInfo?.roomId.toString(), roomType))
                }
            }
        }
        setupTabs()
    }

    override fun isEventBusEnabled(): Boolean = true


    fun setupTabs() {
        // childFragmentManager is used because the pages are nested inside this dialog fragment.
        view?.findViewById<ViewPager>(R.id.audience_pager)?.adapter= AudiencePagerAdapter((fragments), childFragmentManager)
        // With at most two pages, a limit of 2 keeps every page created while the user switches
        // tabs.
        view?.findViewById<ViewPager>(R.id.audience_pager)?.offscreenPageLimit=2
        val commonNavigator= CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Draws a white underline of fixed size, 10dp wide and 3dp high with 1.5dp rounded
                // ends, that accelerates away from the old tab and decelerates into the new one.
                LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(Color.WHITE)
                    return this
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomPagerTitleView(context)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setNormalColor(Color.parseColor("#4DFFFFFF"))
                simplePagerTitleView.setSelectedColor(Color.WHITE)
                simplePagerTitleView.setSelectedSize(17f)
                simplePagerTitleView.setUnSelectedSize(15f)
                // Resources.getFont needs API 26 (O); older devices fall back to bold sans-serif
                // for both the selected and unselected titles.
                val selectedTypeface=if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    AppManager.getAppContext().resources.getFont(R.font.metropolis_extrabold)
                }else{
                    Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                simplePagerTitleView.setSelectedTypeface(selectedTypeface)

                val unselectedTypeface=if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    AppManager.getAppContext().resources.getFont(R.font.metropolis_semibold)
                }else{
                    Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                simplePagerTitleView.setUnSelectedTypeface(unselectedTypeface)
                simplePagerTitleView.setPadding(20f.dp(), 0, 20f.dp(), 0)
                // Tapping a title moves the pager to that index; ViewPagerHelper.bind below keeps
                // the indicator following page scrolls, swipes included.
                simplePagerTitleView.singleClick {
                    view?.findViewById<ViewPager>(R.id.audience_pager)?.currentItem=index
                }
                return simplePagerTitleView
            }
        }
        view?.findViewById<MagicIndicator>(R.id.audience_indicator)?.navigator=commonNavigator
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(R.id.audience_indicator),view?.findViewById<ViewPager>(R.id.audience_pager))
    }

    companion object {
        /**
         * factory
         */
        fun create(item: EnterLive, roomType: String): AudienceListDialog {
            val fg = AudienceListDialog()
            val bundle = Bundle()
            // These keys must match the ones readArguments reads.
            bundle.putSerializable("ARG_PARAMS", item)
            bundle.putString("ARG_ROOM_TYPE", roomType)
            fg.arguments = bundle
            return fg
        }
    }

    @SuppressLint("WrongConstant")
    override fun onStart() {
        super.onStart()
        // Opens fully expanded, and the callback snaps back to expanded whenever a drag starts, so
        // the sheet cannot be dragged down; closing goes through iv_close or the RxBus tag.
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
