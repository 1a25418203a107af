package com.example.other.author

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.constants.VipFeatureKeys
import com.bumptech.glide.Glide
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.config.model.MomentsModelList
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import io.reactivex.disposables.CompositeDisposable
import lover.heart.date.sweet.sweetdate.R

/**
 * The classic author profile page: loads one author's info, videos and moments through
 * [AuthorPresenter] and offers the unlock, WhatsApp and buy popups. Its companion [ARG_KEYS] names
 * the argument keys every caller puts into an author bundle; AuthorFragmentMatchX reads the same
 * strings.
 */
class AuthorFragment : BasePayFragment(), AuthorView {

    lateinit var presenter: AuthorPresenter
    var needRefreshThumb = false
    private var authorId = "-1"
    private var udid = "-1"
    private var avatarUrl: String? = null
    private var blocked = false
    private val disposables = CompositeDisposable()

    companion object ARG_KEYS {
        const val pageName = "author"
        const val ARG_FROM_SELECT = "from_select"
        const val girlKey = "arg_data"
        const val fromKey = "arg_from"
        const val fromSpinValue = "from_spin"
        const val indexKey = "arg_index"
        const val authorIdKey = "arg_author_id"
        const val nicknameKey = "ARG_AUTHOR_NAME"
        const val avatarKey = "arg_author_avator"
        const val typeKey = "ARG_AUTHOR_TYPE"
        const val videoIdKey = "ARG_VIDEO_ID"
        const val udidKey = "ARG_AUTHOR_UDID"
        const val ageKey = "ARG_AUTHOR_AGE"
        const val likedKey = "ARG_AUTHOR_LIKED"
        const val deviceIdKey = "deviceId"
        const val isFromSwipeKey = "is_from_swipe"
        const val swipeCurPosKey = "swipe_cur_pos"
        const val sourceChannelKey = "source_channel"
        const val labelKey = "ARG_LABEL"
        /** "real" makes AuthorDetailActivity show a user's profile instead of a host's. */
        const val userTypeKey = "extra"

        fun newInstance(bundle: Bundle?): AuthorFragment = AuthorFragment().apply { arguments = bundle }

        /** Opens the coins-or-VIP popup for [buyReason]; [finish] closes the page once it is dismissed. */
        fun showPayDialogStatic(fragment: AuthorFragment, buyReason: String, buyType: Int, finish: Boolean) {
            val activity = fragment.activity ?: return
            ViewUtils.showBuyVipAndCoins(
                buyType, 0, "", "", "", buyReason, fragment.authorId, fragment.getAvatarUrl() ?: "", "", "", 0,
                author_country = fragment.presenter.getGirl()?.locale ?: "", activity = activity, PAGE = pageName,
                moreOk = { if (finish) activity.finish() }
            )
        }

        /** After a block change a blocked author's page stops loading; an unblocked one reloads. */
        fun startVoicePlayback(fragment: AuthorFragment) {
            if (!fragment.blocked) fragment.presenter.showImage(fragment.udid, 0)
        }
    }

    fun getAuthorId(): String = authorId

    fun getAvatarUrl(): String? = avatarUrl

    @JvmName("authorPageName")
    fun getPageName(): String = pageName

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    fun showPayDialog(buyReason: String, buyType: Int, finish: Boolean) = showPayDialogStatic(this, buyReason, buyType, finish)

    fun showBuyPopup(
        popupType: Int, popupStyle: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String,
        buyReason: String, authorId: String, girlIconUrl: String, checkBoxStr: String, buyLabelStr: String,
        buyType: Int, locale: String = "", feature: String = VipFeatureKeys.emptyValue
    ) = showBuyVipAndCoins(
        popupType, popupStyle, btnStr, notEnoughStr, notEnoughBtStr, buyReason, authorId, girlIconUrl,
        checkBoxStr, buyLabelStr, buyType, author_country = locale, privilegeType = feature
    )

    /** A locked author is unlocked with coins ([ShowUnlockPopupClickCallBack]); otherwise her detail shows. */
    fun showUnlockPopup(girl: Girl) {
        if (girl.locked) presenter.showToast(girl.authorId ?: authorId) else showGirlDetail(girl)
    }

    fun refreshThumb() {
        val girl = presenter.getGirl() ?: return
        val url = girl.avatarList?.getOrNull(0)?.url ?: return
        needRefreshThumb = false
        avatarUrl = url
        view?.findViewById<ImageView>(R.id.author_thumb)?.let { Glide.with(this).load(url).into(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        authorId = args?.getString(authorIdKey, "-1") ?: "-1"
        udid = args?.getString(udidKey, "-1") ?: "-1"
        avatarUrl = args?.getString(avatarKey)
        AuthorPresenter(AuthorRepository(), this, args?.getString(fromKey) ?: "")
        (args?.getSerializable(girlKey) as? Girl)?.let { presenter.showGirl(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_author, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        presenter.showImage(udid, 0)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResult(value: AuthorActionView) {
        presenter = value as AuthorPresenter
    }

    override fun getDisposables(): CompositeDisposable = disposables

    override fun showLoading() {
        view?.findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
    }

    override fun hideRefresh() = hideLoading()

    override fun showRefreshEmpty() = showEmpty()

    override fun showEmpty() {
        hideLoading()
        view?.findViewById<View>(R.id.empty_view)?.visibility = View.VISIBLE
    }

    override fun onFollowed() {
        presenter.getGirl()?.let { showGirlInfo(it) }
    }

    override fun showGirlInfo(girl: Girl) = showGirlDetail(girl)

    override fun showGirlDetail(girl: Girl) {
        hideLoading()
        girl.authorId?.let { authorId = it }
        if (avatarUrl.isNullOrEmpty() || needRefreshThumb) refreshThumb()
        view?.findViewById<android.widget.TextView>(R.id.author_name)?.text = girl.nickname
    }

    override fun showVideos(videos: ArrayList<Video>) {
        view?.findViewById<View>(R.id.empty_view)?.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showMoments(videos: ArrayList<MomentsModelList>?) {
        view?.findViewById<View>(R.id.moments_layout)?.visibility = if (videos.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showGirls(girls: ArrayList<Girl>, index: Int) {}

    override fun showWhatsapp(data: WhatsAppResponse) {}

    override fun showVideoDetail(videos: Video, position: Int) {}

    override fun showNotice(notice: String) {
        if (notice.isNotEmpty()) ToastUtil.show2(notice)
    }
}
