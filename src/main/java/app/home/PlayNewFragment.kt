/*
 * Shows a creator's videos as a horizontal pager with a back button, a report button and a
 * "current/total" counter, and starts the unlock or purchase flow when a locked cover is tapped.
 * onCreate reads the videos, start position, lock flag, Girl and author fields from the arguments
 * and saves the tracker's page fields, which onDestroyView writes back. onViewCreated then calls
 * initViews, which builds the adapter, snap helper and scroll listener that keeps the counter
 * current. For VIP users unlockGirl calls the API, and on success switches the adapter out of
 * cover mode and posts an RxBus event; other users get a VIP popup or purchase dialogs instead.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.constants.VipFeatureKeys
import app.dialog.ReportDialog
import player.AudioPlayer
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.cache.AvatarImageCache
import com.example.coin.ui.add.AddVipActivity
import com.example.config.CommonConfig
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.PopBtnClick
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.CommonResponse
import com.example.config.model.Girl
import com.example.config.model.PlayVideos
import com.example.config.model.Video
import com.example.config.singleClick
import com.example.config.view.SpeedLinearLayoutManger
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PlayNewFragment: BasePayFragment() {

    companion object {

        private const val ARG_DATA_KEY = "arg_data"

        private const val PARAM_LIST_KEY = "param_list"

        private const val PARAM_POSITION_KEY = "param_position"

        private const val PARAM_LOCKED_KEY = "param_locked"

        private const val ARG_PARAM_AUTHORID_KEY = "ARG_PARAM_AUTHORID"

        private const val ARG_PARAM_AU_TYPE_KEY = "ARG_PARAM_AU_TYPE"

        /**
         * These getters expose the private key names so callers can build the Bundle for
         * newInstance with the same keys that onCreate reads.
         */
        fun getArgDataKey(): String = ARG_DATA_KEY

        fun getAuthorIdKey(): String = ARG_PARAM_AUTHORID_KEY

        fun getAuthorTypeKey(): String = ARG_PARAM_AU_TYPE_KEY

        fun getParamListKey(): String = PARAM_LIST_KEY

        fun getLockedKey(): String = PARAM_LOCKED_KEY

        fun getPositionKey(): String = PARAM_POSITION_KEY


        /**
         * The Bundle is stored as given, so any key left out keeps the field defaults below, such
         * as locked = true, startPosition 0 and authorId "0".
         */
        fun newInstance(arguments: Bundle?) = PlayNewFragment().apply {
            this.arguments = arguments
        }
    }

    /**
     * Assigned in initViews and read by the scroll listener, so it stays null until the view has
     * been created.
     */
    var layoutManager: SpeedLinearLayoutManger? = null

    /**
     * This and lastVisiblePos cache the last completely visible positions seen by the scroll
     * listener; -1 means no item was completely visible.
     */
    var firstVisiblePos = 0

    var lastVisiblePos = 0

    private var videos: PlayVideos? = null
    var girl: Girl? = null
    private var startPosition: Int = 0
    /**
     * Handed to VideoAdapter only once, at construction, so a later unlock reaches the list
     * through refreshLockState rather than through this field.
     */
    private var locked = true
    private val pageSource = "video_play"

    /**
     * Replaced by the author argument when one is present; the report dialog uses it, and so does
     * unlocking when authorType is "chatGirl".
     */
    var authorId: String = "0"

    var authorType: String = ""

    /**
     * The three saved pages are snapshots of the tracker's page fields taken in onCreate and
     * written back in onDestroyView, so page changes made while this screen is shown are undone.
     */
    private var savedSecondaryPage: String = ""

    private var savedTertiaryPage: String = ""

    private var savedPrimaryPage: String = ""


    /**
     * -1 means no item is completely visible, so the counter keeps its old text. A null position
     * counts as 0, and a missing view or counter ends the call quietly. Example: position 2 with 5
     * videos gives "3/5".
     */
    private fun updateNumberText(position: Int?) {
        if (position != null && position == -1) {
            return
        }
        val numberTv = view?.findViewById<TextView?>(R.id.number_tv) ?: return
        val pos = (position ?: 0) + 1
        val text = "$pos/${videos?.videos?.size}"
        numberTv.text = text
    }

    /**
     * Needs the view, so it must run after onCreateView; onViewCreated calls it.
     */
    fun initViews() {
        requireView().findViewById<ImageView?>(R.id.iv_back)?.singleClick {
            activity?.finish()
        }

        requireView().findViewById<ImageView?>(R.id.iv_report)?.singleClick {
            activity?.supportFragmentManager?.let {
                ReportDialog.newInstance(authorId, "profile_play").show(it, "ReportDialog")
            }
        }


        val list = requireView().findViewById<RecyclerView>(R.id.list)
        layoutManager = SpeedLinearLayoutManger(list.context, RecyclerView.HORIZONTAL, false)
        list.layoutManager = layoutManager

        list.adapter = VideoAdapter(locked, object : VideoAdapter.VideoActionListener {
            override fun onVideoClick(video: Video) {

            }

            // VIP users unlock at once: with authorType "chatGirl" the author argument is used,
            // otherwise the girl's id, and nothing happens when there is no girl. Other users get
            // a popup whose "Yes" stores the udid and country in the tracker before opening
            // AddVipActivity; "Later" has no action here.
            override fun onCoverClick(video: Video, position: Int) {
                if (CommonConfig.instance.isVip()){
                    if (authorType.isNullOrBlank().not()&&authorType== "chatGirl"){
                        unlockGirl(authorId)
                    }else{
                        girl?.let { unlockGirl(it.authorId) }

                    }
                }else{
                    val unlockSecret = pageId=="unlockAuthor"

                    PopupDialogs.showUnlockPopup(
                        list.context,
                        title = "Want to discover more of her secrets?",
                        desc = "Regular guys can\u2019t do it,but VIPs can.You\u2019re not regular guys,right?",
                        positiveBtnText = "Yes",
                        negativeBtnText = "Later",
                        positiveClick = {

                            SensorsLogTracker.instance.setUdidCache(UserSession.getUdid())
                            SensorsLogTracker.instance.setCountryCache(UserSession.getCountry())
                            val intent = Intent(list.context, AddVipActivity::class.java)
                            intent.putExtra("PARAMS_ARG1", TrackEventNames.instance.unlockProfileSecret)
                            startActivity(intent)
                        },
                        showDivider = true
                    ).show(requireView().findViewById<RecyclerView>(R.id.list))
                }
            }

        })

        // Videos are handed over only when the list is non-empty; otherwise the adapter is left
        // with what it started with.
        if (!videos?.videos.isNullOrEmpty()) {
            videos?.videos?.let {
                (list.adapter as VideoAdapter?)?.setVideos(it)
            }
        }

        // Positions are refreshed on each scroll state change. When both checks fire, the
        // last-visible update runs second, so the counter shows the last completely visible item.
        // Example: after snapping to index 3, both are 3 and the counter reads "4/n". While
        // dragging with no item fully visible, both become -1 and the text stays as it was.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstPos = layoutManager?.findFirstCompletelyVisibleItemPosition()
                if (firstPos == null || firstPos != firstVisiblePos) {
                    firstVisiblePos = firstPos ?: -1
                    updateNumberText(firstVisiblePos)
                }

                val lastPos = layoutManager?.findLastCompletelyVisibleItemPosition()
                if (lastPos == null || lastPos != lastVisiblePos) {
                    lastVisiblePos = lastPos ?: -1
                    updateNumberText(lastVisiblePos)
                }
                layoutManager?.findLastVisibleItemPosition()

                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // The snap helper makes each fling settle on one item, which normally leaves exactly one
        // item completely visible for the listener above.
        PagerSnapHelper().attachToRecyclerView(list)
        // The counter is set directly here because no scroll state change has yet updated it for
        // the start position.
        list.scrollToPosition(startPosition)
        updateNumberText(startPosition)
    }

    /**
     * Returns quietly when the view or adapter is gone, for example when an unlock reply arrives
     * after the view has been destroyed.
     */
    fun refreshLockState() {
        val recyclerView = view?.findViewById<RecyclerView?>(R.id.list) ?: return
        val adapter = recyclerView.adapter as VideoAdapter? ?: return
        adapter.setCoverMode(false)
    }

    /**
     * The subscription goes into disposables8 so it can be disposed with the fragment. On error
     * only a toast is shown and the lock state stays as it is.
     */
    fun unlockGirl(authorId: String) {
        ApiManager.unlockGirl(authorId, object : Observer<CommonResponse> {
            override fun onNext(t: CommonResponse) {
                // The unlock is applied and broadcast whether or not a girl was passed. Other
                // screens learn of it through the "UNLOCK_GIRL" event, which carries the girl's id,
                // or the unlocked author id when no girl was passed.
                girl?.let {
                    it.locked = false
                }
                refreshLockState()
                RxBus.get().post("UNLOCK_GIRL", girl?.authorId ?: authorId)
            }

            override fun onError(e: Throwable) {
                ToastUtil.instance.show2("unlock failed ,please try again")
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposables8?.add(d)
            }

        })
    }

    /**
     * Unlike the cover tap, this returns early when there is no girl, even for a "chatGirl"
     * author, and does no blank check on authorType. Non-VIP users with zero coins get a tip popup
     * offering a coin or VIP choice; with any coins, the purchase dialog opens straight away with
     * the same first argument as the coin choice.
     */
    override fun onEnoughClick() {
        super.onEnoughClick()
        val girl = this.girl ?: return
        if (CommonConfig.instance.isVip()){
            if (authorType== "chatGirl"){
                unlockGirl(authorId)
            }else{
                unlockGirl(girl.authorId)
            }
        }else{
            val unlockSecret = pageId=="unlockAuthor"

            if (CommonConfig.instance.coinCount()==0){
                // The popup callbacks read the girl field again when clicked. A missing id or
                // avatar URL falls back to "-1" and a missing locale to "".
                showBuyTipPopup(typeFour, 4, object : PopBtnClick {
                    override fun onCoinBuy() {
                        super.onCoinBuy()
                        showBuyVipAndCoins(1, 0,
                            btnStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                            notEnoughStr = "",
                            notEnoughBtStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                            buyReason = "unlock_the_video",
                            author_id = this@PlayNewFragment.girl?.authorId ?: "-1",
                            girlIconUrl = AvatarImageCache.getInstance()
                                .validateUrl(
                                    this@PlayNewFragment.girl?.authorId ?: "-1",
                                    this@PlayNewFragment.girl?.avatarList?.getOrNull(0)?.url ?: "-1"
                                ),
                            checkBoxStr = "",
                            buyLabelStr = resources.getString(R.string.Buy_Vip_And_Coins_tv14),
                            0,
                            author_country =this@PlayNewFragment.girl?.locale?:""
                            )
                    }

                    override fun onVipBuy() {
                        super.onVipBuy()
                        // Differs from the coin choice only in the first argument, 0, and in
                        // passing batchTranslate as the privilegeType.
                        showBuyVipAndCoins(0, 0,
                            btnStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                            notEnoughStr = "",
                            notEnoughBtStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                            buyReason = "unlock_the_video",
                            author_id = this@PlayNewFragment.girl?.authorId ?: "-1",
                            girlIconUrl = AvatarImageCache.getInstance()
                                .validateUrl(
                                    this@PlayNewFragment.girl?.authorId ?: "-1",
                                    this@PlayNewFragment.girl?.avatarList?.getOrNull(0)?.url ?: "-1"
                                ),
                            checkBoxStr = "",
                            buyLabelStr = resources.getString(R.string.Buy_Vip_And_Coins_tv14),
                            0,
                            author_country =this@PlayNewFragment.girl?.locale?:""
                            ,privilegeType = VipFeatureKeys.instance.batchTranslate
                            )

                    }

                },1)
            }else{
                showBuyVipAndCoins(1, 0,
                    btnStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                    notEnoughStr = "",
                    notEnoughBtStr = resources.getString(R.string.Buy_Vip_And_Coins_tv13),
                    buyReason = "unlock_the_video",
                    author_id = girl.authorId ?: "-1",
                    girlIconUrl = AvatarImageCache.getInstance()
                                .validateUrl(
                                    girl.authorId ?: "-1",
                                    girl.avatarList?.getOrNull(0)?.url ?: "-1"
                                ),
                    checkBoxStr = "",
                    buyLabelStr = resources.getString(R.string.Buy_Vip_And_Coins_tv14),
                    0,
                    author_country =girl.locale?:"")
                }

        }
    }

    /**
     * The tracker snapshot is taken before anything else. Each argument is read only when its key
     * is present, so missing keys keep the defaults. The list and data entries must hold a
     * PlayVideos and a Girl, or the casts throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedSecondaryPage = SensorsLogTracker.instance.secondaryPage
        savedTertiaryPage = SensorsLogTracker.instance.tertiaryPage
        savedPrimaryPage = SensorsLogTracker.instance.primaryPage
        if (arguments?.get(PARAM_LIST_KEY) != null) {
            videos = arguments?.getSerializable(PARAM_LIST_KEY) as PlayVideos
        }
        if (arguments?.get(PARAM_LOCKED_KEY) != null) {
            locked = arguments!!.getBoolean(PARAM_LOCKED_KEY)
        }

        if (arguments?.get(PARAM_POSITION_KEY) != null) {
            startPosition = arguments!!.getInt(PARAM_POSITION_KEY)
        }

        if (arguments?.get(ARG_DATA_KEY) != null) {
            girl = arguments?.getSerializable(ARG_DATA_KEY) as Girl
        }

        if (arguments?.get(ARG_PARAM_AUTHORID_KEY) != null) {
            // get() already returned non-null for this key, so the cast to String gets a value.
            authorId = arguments!!.getString(ARG_PARAM_AUTHORID_KEY) as String
        }

        if (arguments?.get(ARG_PARAM_AU_TYPE_KEY) != null) {
            authorType = arguments!!.getString(ARG_PARAM_AU_TYPE_KEY) as String
        }
        // The girl's id is only overwritten by a non-blank author argument. Without an author
        // argument, or with a blank one, the girl keeps her own id.
        if (arguments?.get(ARG_PARAM_AUTHORID_KEY) != null && authorId.isNotBlank()){
            girl?.authorId=authorId
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the container supplies only the layout params.
        return inflater.inflate(R.layout.fragment_play_new, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the main-thread callbacks still queued through ThreadUtils, then posts
        // "SWIPE_CARD2_REPLAY" with an empty payload for other subscribers.
        ThreadUtils.cancelAllMainCallbacks()
        RxBus.get().post("SWIPE_CARD2_REPLAY","")

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The pages are written back when the view is torn down, before onDestroy, so the tracker
        // already shows the earlier pages once this screen's view is gone.
        SensorsLogTracker.instance.secondaryPage=(savedSecondaryPage)
        SensorsLogTracker.instance.tertiaryPage=(savedTertiaryPage)
        SensorsLogTracker.instance.primaryPage=(savedPrimaryPage)
    }

    override fun onPause() {
        super.onPause()
        // The shared player is paused on every pause, and nothing in this class restarts it on
        // resume.
        AudioPlayer.getInstance().pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds a status bar margin to the report icon so it sits below the status bar. It runs
        // before initViews, which also needs the view.
        activity?.let {
            StatusBarUtil
                .applyStatusBarMarginNoColor(it, requireView().findViewById(R.id.iv_report))
        }
        initViews()
    }
}
