package com.example.match.hunt

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ReportHelper
import com.airbnb.lottie.LottieAnimationView
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.model.WhatsAppResponse
import com.example.config.singleClick
import com.example.match.R
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zyyoona7.popup.EasyPopup
import app.popup.PopupDialogs

/**
 * The match hunt: hosts come page by page from the presenter; each one is searched for a moment,
 * then bound (BindProfileRunnable), and RandomPopRunnable offers chat or call. Every dismissal of
 * that dialog ("MATCH_SWITCH_NEXT") matches the next host; a used-up page loads the next one.
 */
class MatchFragmentNew : BaseFragment(), HuntView<HuntPresenter> {
    lateinit var presenter: HuntPresenter
    var iconView: ImageView? = null
    var nameView: TextView? = null
    var dotAnimationView: LottieAnimationView? = null
    /** Asks for camera and microphone while a host is shown; null once both are granted. */
    var permissionDialog: EasyPopup? = null
    private var dotShown = false
    private var matching = false
    private val girls = ArrayList<Girl>()
    private var index = 0
    private var current: Girl? = null
    private var pendingBind: Runnable? = null
    private var countdown: MatchCountdownTimer? = null

    override fun onResult(value: HuntPresenter) {
        presenter = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_match_hunt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconView = view.findViewById(R.id.icon)
        nameView = view.findViewById(R.id.name)
        dotAnimationView = view.findViewById(R.id.dot_animation)
        view.findViewById<View>(R.id.back)?.singleClick { showExitPop() }
        view.findViewById<View>(R.id.report)?.singleClick {
            current?.let { girl ->
                ReportHelper.showReportDialog(it.context, listOf(girl.authorId), "0", it, "match", FinishActivityCallback(this))
            }
        }
        initPermissionDialog()
        HuntPresenterImpl(GirlListLoader.create(disposables8), this)
        matching = true
        countdown = MatchCountdownTimer().also { it.start() }
        presenter.loadGirls()
    }

    private fun initPermissionDialog() {
        val rx = RxPermissions(this)
        if (rx.isGranted(Manifest.permission.CAMERA) && rx.isGranted(Manifest.permission.RECORD_AUDIO)) return
        permissionDialog = EasyPopup.create()
            .setContentView(context, R.layout.request_permission_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .setFocusAndOutsideEnable(false)
            .apply()
        permissionDialog?.findViewById<View>(R.id.tip3)?.singleClick {
            rx.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                if (granted) {
                    permissionDialog?.dismiss()
                    permissionDialog = null
                }
            }
        }
        permissionDialog?.findViewById<View>(R.id.tip4)?.singleClick { permissionDialog?.dismiss() }
    }

    fun findViewCached(id: Int): View? = views[id] ?: view?.findViewById<View>(id)?.also { views[id] = it }

    fun setDotShown(shown: Boolean) {
        dotShown = shown
    }

    fun isLoadingDotShown(): Boolean = dotShown

    override fun onGirlsLoaded(girls: ArrayList<Girl?>, append: Boolean) {
        if (!append) {
            this.girls.clear()
            index = 0
        }
        this.girls.addAll(girls.filterNotNull())
        // An empty page leaves the search running without asking again.
        if (current == null && matching && index < this.girls.size) matchNext()
    }

    /** Searches for the next host; at the end of the list the next page is asked for. */
    private fun matchNext() {
        if (!matching || !isAdded) return
        setDotShown(false)
        dotAnimationView?.pauseAnimation()
        if (index >= girls.size) {
            current = null
            presenter.loadGirls()
            return
        }
        val girl = girls[index++]
        current = girl
        val bind = BindProfileRunnable(girl, this)
        pendingBind = bind
        ThreadUtils.runOnMainThreadDelayed(bind, SEARCH_MILLIS)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("MATCH_SWITCH_NEXT")])
    fun switchNext(any: String) {
        matchNext()
    }

    override fun showWhatsapp(response: WhatsAppResponse) {
        LogUtil.logInfo(TAG, "whatsapp ${response.code}")
    }

    override fun showMessage(message: String?) {
        message?.let { ToastUtil.show2(it) }
    }

    /** Asks before leaving; leaving stops the match. */
    fun showExitPop() {
        val anchor = view ?: run { activity?.finish(); return }
        PopupDialogs.showConfirmPopup(anchor.context, getString(R.string.match_exit_tip), {}, {
            stopMatch(this)
            activity?.finish()
        }).show(anchor)
    }

    override fun onDestroyView() {
        stopMatch(this)
        presenter.detach()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MatchFragmentNew"
        private const val SEARCH_MILLIS = 1_500L

        fun getInstance(): MatchFragmentNew = MatchFragmentNew()

        /** Ends matching: no host is bound and no chat/call popup opens after this. */
        fun stopMatch(fragment: MatchFragmentNew) {
            fragment.matching = false
            fragment.pendingBind?.let { ThreadUtils.cancelMainCallback(it) }
            fragment.pendingBind = null
            fragment.setDotShown(false)
            fragment.countdown?.cancel()
            fragment.dotAnimationView?.cancelAnimation()
            try {
                fragment.permissionDialog?.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }
}
