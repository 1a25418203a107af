/*
 * A dialog that shows a horizontal list of Girl entries and lets the user open a video player, a
 * chat page or an author page for each one. The list arrives as a serialized argument, and
 * girlList and the adapter's data are kept in step: readArguments fills both, and the refresh
 * button replaces both after a network fetch. Video players are tied to the fragment's lifecycle.
 * Players scrolled out of view are released, all players pause and resume with onPause and
 * onResume, and all are released in onDestroy. The confirm button sends the listed author ids to
 * the server and may route to a chat page before closing.
 */
package app.melrefen

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MelreFenDialogAdapter
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.RoutePaths
import app.dialog.BaseDialogFragment
import app.dialog.ReportHelper
import app.network.ApiManager
import app.video.VideoManager
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.singleClick
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.PlayVideoNewActivity
import com.match.live.matchx.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.hm.*
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import org.json.JSONObject

/**
 * Built through newInstance so the list travels in the arguments bundle, and readArguments loads
 * it from there into the shared adapter.
 */
class MelreFenDialog : BaseDialogFragment() {

    /**
     * The list currently on screen, and the source of udids for the report button. It stays null
     * until arguments have been read.
     */
    var girlList: List<Girl>? = null
    /**
     * Rebuilt from scratch on each report click, so it never carries udids from an earlier list.
     */
    var udidList: MutableList<String>? = null
    /**
     * Created with an empty list so it exists before any view is bound. The same instance is
     * reused across refreshes, with its data cleared and refilled in place.
     */
    val adapter = MelreFenDialogAdapter(R.layout.it, ArrayList())
    /**
     * Called from onDismiss after the base handling, for whoever opened the dialog.
     */
    var dismissListener: DialogInterface.OnDismissListener? = null

    companion object {
        /**
         * The list must be an ArrayList because putSerializable needs a Serializable value. It is
         * stored under "ARG_PARAMS", the key readArguments reads back.
         */
        fun newInstance(girls: ArrayList<Girl>): MelreFenDialog {
            val fragment = MelreFenDialog()
            val args = Bundle()
            args.putSerializable("ARG_PARAMS", girls)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A null bundle changes nothing. Otherwise the bundle must hold a list of Girl under
     * "ARG_PARAMS", as newInstance puts it.
     */
    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            val serializable = it.getSerializable("ARG_PARAMS")
            // Clearing first means a repeated call replaces the entries instead of appending
            // duplicates.
            adapter.data?.clear()
            girlList = serializable as MutableList<Girl>
            adapter.addData(girlList!!)
        }
    }

    override fun initViews() {
        iv_hot_girl_dialog_close?.singleClick {
            dismiss()
        }

        // Collects the udid of every listed entry in list order and hands them to the report
        // dialog. This dialog closes only once the report callback fires.
        iv_hot_girl_dialog_report?.singleClick {
            udidList = ArrayList()
            girlList?.forEachIndexed { index, girl ->
                udidList?.add(girlList!![index].udid)
            }
            activity?.let {
                ReportHelper.showReportDialog(it, udidList!!, "-2", iv_hot_girl_dialog_report, "HotGirls", object : ReportHelper.ReportCallback {
                    override fun onReported() {
                        dismiss()
                    }
                })
            }
        }

        rv_hot_girl_list?.also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            // Child clicks route by view id: iv_back opens the video player and iv_forward opens
            // the chat page. Any other id is ignored.
            adapter.setOnItemChildClickListener { ada, view, position ->
                if (position < 0) return@setOnItemChildClickListener
                val girl = ada.data[position] as Girl
                when (view.id) {
                    R.id.iv_back -> {
                        openVideoPlayer(girl)
                    }
                    R.id.iv_forward -> {
                        openChatPage(girl)
                    }
                }
            }
            // A tap anywhere else on an item opens that entry's author page.
            adapter.setOnItemClickListener { ada, items, position ->
                val girl = ada.data[position] as Girl
                openAuthorPage(girl)
            }
            // On every scroll state change, any player tagged "MelreFenDialogAdapter" whose
            // playPosition falls outside the visible range is released. For example, with items 2
            // to 4 visible, a player at position 0 is released and one at position 3 keeps
            // playing.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()

                    // Release players of this list that scrolled out of the visible range
                    if (VideoManager.getAllManagers().size >= 0) {
                        val managers = VideoManager.getAllManagers()
                        val entries = managers.entries
                        // Tags are gathered here and removed after the loop, so the manager map is
                        // not changed while its entries are being iterated.
                        val deleteList = arrayListOf<String>()
                        for ((tag, manager) in entries) {
                            val playPosition = manager.playPosition
                            if (manager.playTag == "MelreFenDialogAdapter") {
                                if (playPosition < firstVisibleItemPosition || playPosition > lastVisibleItemPosition) {
                                    VideoManager.releaseVideo(tag)
                                    deleteList.add(tag)
                                }
                            }
                        }
                        if (deleteList.size > 0) {
                            for (tag in deleteList) {
                                managers.remove(tag)
                            }
                            // Rebinds the list once, and only when at least one player was
                            // released.
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            })

            // The adapter is attached only after its click and scroll handlers are set.
            it.adapter = adapter
        }

        // Asks the server for a fresh list. The subscription is kept in disposables next to the
        // others this dialog creates.
        tv_hot_girl_dialog_refresh?.singleClick {
            ApiManager.fetchHotGirls(object : Observer<GirlList> {

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

                // A null item list is ignored. A non-empty list replaces the shown entries, and an
                // empty list closes the dialog instead.
                override fun onNext(t: GirlList) {
                    val itemList = t.itemList
                    if (itemList != null) {
                        if (itemList.isNotEmpty()) {
                            // Existing players are bound to positions in the old list, so they are
                            // all released before the data is swapped.
                            VideoManager.releaseAll()
                            adapter.data?.clear()
                            adapter.addData(itemList)
                            girlList = itemList
                        } else {
                            // Any exception from dismiss here is only printed, so an empty refresh
                            // result cannot crash the screen.
                            try {
                                dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
        }

        tv_hot_girl_dialog_confirm?.singleClick {
            // Joins every authorId with commas and no trailing comma. For example, ids a, b and c
            // become "a,b,c".
            val stringBuffer = StringBuffer()
            adapter.data?.forEachIndexed { index, girl ->
                stringBuffer.append("${girl.authorId}${if (index == (adapter.data.size - 1)) "" else ","}")
            }
            // The request runs on the io scheduler and the result is handled on the main thread.
            // Errors are only printed, and the dialog stays open.
            disposables?.add(ApiManager.api.pushGirlUdids(stringBuffer.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                it.data?.let {
                        gd->
                    gd.uri?.let {
                        uriString->
                        val tempUri = Uri.parse(uriString)
                        // A missing userId or authorId query parameter becomes "-1", which the
                        // checks below treat as absent.
                        val targetUserId = tempUri.getQueryParameter("userId") ?: "-1"
                        val authorId = tempUri.getQueryParameter("authorId") ?: "-1"
                        LogUtil.logError("HotGirlsDialog", "${tempUri.path}")
                        // Only a URI whose path equals the message route opens a chat. userId
                        // takes precedence over authorId, and a toast is shown when both are
                        // absent.
                        if (tempUri.path == RoutePaths.messagePath) {
                            if (targetUserId == "-1") {
                                if (authorId != "-1") {
                                    // The tracker fields are filled from UserSession before the
                                    // chat page starts.
                                    SensorsLogTracker.udidCache = UserSession.udid
                                    SensorsLogTracker.countryCache = UserSession.targetCountry
                                    SensorsLogTracker.tertiaryPage = UserSession.sourcePage
                                    SensorsLogTracker.secondaryPage = UserSession.udid
                                    SensorsLogTracker.primaryPage = UserSession.targetCountry
                                    val intent = Intent(activity, ChatDetailActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString(ChatDetailActivity.param1Key, authorId)
                                    intent.putExtras(bundle)
                                    activity?.startActivity(intent)
                                } else {
                                    ToastUtil.show2("Wrong girl id")
                                }
                            } else {
                                SensorsLogTracker.udidCache = UserSession.udid
                                SensorsLogTracker.countryCache = UserSession.targetCountry
                                SensorsLogTracker.tertiaryPage = UserSession.sourcePage
                                SensorsLogTracker.secondaryPage = UserSession.udid
                                SensorsLogTracker.primaryPage = UserSession.targetCountry
                                val intent = Intent(activity, ChatDetailActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(ChatDetailActivity.param1Key, targetUserId)
                                intent.putExtras(bundle)
                                activity?.startActivity(intent)
                            }
                        }

                        // For any non-null URI, routed or not, the dialog closes when the current
                        // activity is HomePageActivity. Otherwise the host activity is finished,
                        // and if no activity is attached the dialog is dismissed instead.
                        if (AppManager.currentActivity is HomePageActivity) {
                            dismiss()
                        } else {
                            activity?.finish() ?: dismiss()
                        }
                        // Returning here skips the dismiss below, so the dialog is not closed
                        // twice.
                        return@Consumer
                    }
                }

                // Reached when the response has no data or its data has no URI.
                dismiss()
            }, Consumer {
                it.printStackTrace()
            }))
        }

    }

    /**
     * A blank authorId falls back to udid and a blank type to "mock". The avatar is the first
     * avatar's url, or null when there is none.
     */
    private fun openAuthorPage(girl: Girl) {
        val bundle = Bundle()
        bundle.putString(AuthorFragment.authorIdKey, if (girl.authorId.isNullOrBlank()) girl.udid else girl.authorId)
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.firstOrNull()?.url)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        bundle.putString(AuthorFragment.typeKey, if (girl.type.isNullOrBlank()) "mock" else girl.type)
        SensorsLogTracker.udidCache = UserSession.udid
        SensorsLogTracker.countryCache = UserSession.countryCode
        SensorsLogTracker.tertiaryPage = UserSession.sourcePage
        SensorsLogTracker.secondaryPage = UserSession.udid
        SensorsLogTracker.primaryPage = UserSession.countryCode
        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.hm
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        // The height is the full screen height, taken from the application context, not this
        // dialog's window.
        return DensityUtils.screenHeight(AppManager.appContext)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The GSY show type is a global setting. It is switched to SCREEN_MATCH_FULL while this
        // dialog exists, and onDestroy sets it to SCREEN_TYPE_FULL.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's visible players first, then every remaining manager, before the
        // global show type is changed.
        adapter.releaseVisibleVideos()
        VideoManager.releaseAll()
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            // Runs after the base dismiss handling, only when a listener was set.
            dismissListener!!.onDismiss(dialog)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing every player while the dialog is in the background matches resumeAll in
        // onResume.
        VideoManager.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.resumeAll()
    }

    private fun openVideoPlayer(girl: Girl) {
        // The tracking call sits in a try block, because JSONObject.put can throw and a failure
        // there should not stop the player from opening.
        try {
            EventTracker.getInstance().trackClick(JSONObject().apply {
                put(SensorsKeys.eventNameKey, "video_call")
                put(SensorsKeys.elementTypeKey, "BUTTON")
                put(SensorsKeys.actionKey, "REDIRECT")
                put("page_url", "show")
                put("author_id_str", girl.udid)
                put(SensorsKeys.localeKey, girl.locale ?: "")
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsLogTracker.countryCache = UserSession.sourceCountry
        SensorsLogTracker.udidCache = UserSession.udid
        SensorsLogTracker.primaryPage = UserSession.sourceCountry
        SensorsLogTracker.secondaryPage = UserSession.udid
        SensorsLogTracker.tertiaryPage = UserSession.sourcePage
        val intent = Intent(context, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        // A position of -1 and the fixed play mode, gender and enabled flag are passed to the
        // player as given.
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.playModeKey, "play_vertical")
        intent.putExtra(PlayVideoNewActivity.enabledKey, true)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        intent.putExtra(PlayVideoNewActivity.typeKey, if (girl.type.isNullOrBlank()) "mock" else girl.type)
        // authorId and udid each fall back to the other when blank, so the player gets a value
        // whenever either one is set.
        intent.putExtra(PlayVideoNewActivity.authorIdKey, if (girl.authorId.isNullOrBlank()) girl.udid else girl.authorId)
        intent.putExtra(PlayVideoNewActivity.udidKey, if (girl.udid.isNullOrBlank()) girl.authorId else girl.udid)
        startActivity(intent)
    }

    /**
     * Passes udid, nickname, the first avatar url, the whole Girl object, its type and a fixed
     * "female" gender to the chat page.
     */
    private fun openChatPage(girl: Girl) {
        SensorsLogTracker.udidCache = UserSession.udid
        SensorsLogTracker.countryCache = UserSession.targetCountry
        SensorsLogTracker.tertiaryPage = UserSession.sourcePage
        SensorsLogTracker.secondaryPage = UserSession.udid
        SensorsLogTracker.primaryPage = UserSession.targetCountry
        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.udid)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.firstOrNull()?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, "female")
        intent.putExtras(bundle)
        startActivity(intent)
    }


}
