/*
 * Shows one media item passed in the fragment arguments, either as a looping video in a GSY player
 * view or as a cover image in a zoomable PhotoView. onCreate builds the presenter and reads the
 * arguments. onViewCreated then sets which views are visible and starts the player, and every view
 * lookup goes through a per-id cache that onDestroyView empties. The progress listener stores the
 * play position and progress, and onPause sends them as one tracked event. When a cover image
 * fails to load, coverIndex moves on and the next URL is tried after a short delay.
 */
package com.example.other.newplay.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.cache.SampleCoverVideo
import com.example.config.GlideLoadListener
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.CacheKeyGlideUrl
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.model.Video
import com.example.config.model.VideoCallListItem
import com.example.config.singleClick
import com.example.other.R
import com.github.chrisbanes.photoview.PhotoView
import com.hwangjr.rxbus.RxBus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import app.analytics.EventTracker
import app.analytics.SensorsKeys

import app.home.HomeContract
import app.home.HomePresenter
import app.home.HomeRepository
import app.home.HomeView

import org.json.JSONObject

import player.AudioPlayer
import rc.VideoStateCallback

internal class PlayFragment : BaseFragment(), HomeView {
    override lateinit var presenter: HomeContract
    private var callListItem: VideoCallListItem? = null
    private var video: Video? = null


    private var mRootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HomePresenter(HomeRepository.getInstance(), this);
        parseArguments();
    }

    private var playType: String = ARG_TYPE_VIDEO
    /**
     * param1 must be a String and param2 a Video, because the non-null casts throw on a missing
     * argument or bundle. When type_video is passed with a Video whose type is "picture", the
     * fragment switches to image mode.
     */
    private fun parseArguments() {
        playType = arguments?.get(ARG_PARAM1) as String;
        if (playType == ARG_TYPE_VIDEO) {
            video = arguments?.get(ARG_PARAM2) as Video;
            playType = if (video?.type == "picture") ARG_TYPE_IMAGE else ARG_TYPE_VIDEO;
        } else {
            video = arguments?.get(ARG_PARAM2) as Video;
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is inflated once per fragment instance. If onCreateView runs again, the
        // same view object is returned, since mRootView is never reset.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_on_phone, container, false)
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().post("SWIPE_CARD2_REPLAY", "")
    }

    override fun onPause() {
        // Any failure from the shared audio player is swallowed, so reportPlayDuration and
        // super.onPause still run.
        try {
            if (AudioPlayer.instance().isPlaying) {
                AudioPlayer.instance().pause()
            }
        } catch (throwable: Throwable) {
        }
        reportPlayDuration();
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateVisibility();
        preparePlayer();
    }

    /**
     * The value -1 means nothing has been recorded since the last report. reportPlayDuration
     * returns early on -1 and sets it back to -1 after tracking.
     */
    private var playDuration = -1;
    private var progress = -1;
    /**
     * Filled lazily by getViewCached and cleared in onDestroyView, so no views from a destroyed
     * hierarchy are handed out.
     */
    private val viewCache = mutableMapOf<Int, View>();
    /**
     * Index of the cover URL to try next. It only increases, through CoverRetryCallback.
     */
    var coverIndex = 0;
    private var videoBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()

    override fun clearViewCache() {
        viewCache.clear();
    }

    class CoverLoadListener(networkStart: Long, url: String, callback: CoverRetryCallback) : GlideLoadListener(networkStart, url, callback) {

    }

    private fun loadCover(coverList: ArrayList<String>?, time: Long) {
        // Stops once the list is used up. For example, with three covers that all fail, coverIndex
        // reaches 3 and nothing more is requested.
        if (coverList.isNullOrEmpty() || coverList.size <= coverIndex) {
            return
        }
        val coverUrl = coverList[coverIndex]
        // The request manager is tied to the R.id.icon view, and the image goes into R.id.photo.
        // The listener carries the retry callback for this list and time.
        GlideUtil.getRequestManager(getViewCached(R.id.icon) as ImageView)
            .load(CacheKeyGlideUrl(coverUrl)).error(R.drawable.error)
            .listener(CoverLoadListener(time, coverUrl, CoverRetryCallback(coverList, time)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(getViewCached(R.id.photo) as PhotoView)
    }


    private fun preparePlayer() {
        // Sets the library-wide show type before any video is built.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        if (playType == ARG_TYPE_VIDEO) {
            val playUrlT = video?.playUrlList;
            if (playUrlT.isNullOrEmpty()) {
                ToastUtil.show2("Wrong play url, please try again.");
                return;
            }
            // Only the first URL is played. An empty or missing list shows a toast and no player
            // is set up.
            val playUrl = playUrlT[0]
            ThreadUtils.runOnMainThread{
                configurePlayer(playUrl);
            };
        }
    }

    /**
     * Applies the builder to the player_2 view, then sets the link, makes the back button pause
     * the video, installs the state callback and starts playback. If videoBuilder is null, nothing
     * happens.
     */
    private fun configurePlayer(playUrl: String) {
        (videoBuilder ?: return).setIsTouchWiget(false)
            .setUrl(playUrl)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setPlayTag("test")
            .setShowFullAnimation(false)
            .setNeedShowWifiTip(false)
            .setNeedLockFull(false)
            .setLooping(true)
            .setThumbPlay(true)
            .setReleaseWhenLossAudio(true)
            .setGSYVideoProgressListener { progress: Long, secProgress: Long, currentPosition: Long, duration: Long ->
                onPlayProgress(progress, secProgress, currentPosition, duration)
            }.build(getViewCached(R.id.player_2) as SampleCoverVideo?);


        (getViewCached(R.id.player_2) as SampleCoverVideo).setLink(video?.link);
        (getViewCached(R.id.player_2) as  SampleCoverVideo).backButton.singleClick {
            (getViewCached(R.id.player_2) as SampleCoverVideo?)?.onVideoPause();
        }

        (getViewCached(R.id.player_2) as SampleCoverVideo).setVideoAllCallBack(object : VideoStateCallback() {
            // Only forwards to the superclass, so no extra handling is added here.
            override fun onPlayerEvent(tag: String?, vararg objects: Any?) {
                super.onPlayerEvent(tag, *objects)
            }
        });

        (getViewCached(R.id.player_2) as SampleCoverVideo).startPlayLogic()
    }

    private fun onPlayProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        LogUtil.logDebug("progress", "$progress,sec$secProgress,position:$currentPosition,duration:$duration");
        // currentPosition is divided by 1000, so 65400 becomes 65.
        playDuration = (currentPosition / 1000).toInt();
        this.progress = progress.toInt();
        (getViewCached(R.id.time) as AppCompatTextView?)?.text = "" + secProgress;
    }

    /**
     * Runs from onViewCreated, so the views can be found. The !! casts throw if the layout lacks
     * them. Image mode also starts cover loading, passing the video id as the time argument, or 0
     * when the id is missing.
     */
    fun updateVisibility() {
        if (playType == ARG_TYPE_VIDEO) {
            (getViewCached(R.id.on_phone_group) as Group).visibility = View.GONE
            (getViewCached(R.id.player_2) as SampleCoverVideo?)!!.visibility = View.VISIBLE
        } else if(playType == ARG_TYPE_IMAGE) {
            (getViewCached(R.id.on_phone_group) as Group).visibility = View.GONE
            (getViewCached(R.id.player_2) as SampleCoverVideo?)!!.visibility = View.GONE
            (getViewCached(R.id.photo) as PhotoView?)!!.visibility = View.VISIBLE;
            val coverList = video?.coverList ?: arrayListOf();
            loadCover(coverList, (video?.id ?: 0).toLong());
        }
    }

    /**
     * Sends one event per recorded position. For example, progress 37 is sent as 0.37. If building
     * or tracking throws, the exception is dropped and playDuration keeps its value.
     */
    fun reportPlayDuration() {
        if (playDuration == -1) {
            return;
        }
        val params = JSONObject();
        try {
            params.put("duration_time", playDuration);
            params.put("video_id", callListItem?.videoId);
            params.put("author_name", callListItem?.girlInfo?.nickname);
            params.put("progress", progress / 100.0);
            params.put("page_url", "calling");
            params.put(SensorsKeys.authorIdKey(), callListItem?.girlInfo?.authorId);
            params.put(SensorsKeys.authorIdKey(), callListItem?.girlInfo?.locale);
            EventTracker.getInstance().trackTask(Tasks.PLAYER_NEW, params)
            playDuration = -1;
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null before the view exists or when the id is not found. Null results are not
     * cached, so a later call looks the view up again.
     */
    fun getViewCached(id: Int): View? {
        val cachedView = viewCache[id];
        if (cachedView != null) {
            return cachedView;
        }

        val found = view?.findViewById<View>(id) ?: return null;
        viewCache[id] = found;
        return found;
    }

    /**
     * An inner class, so that it can advance the fragment's coverIndex and call loadCover. The
     * retry is posted to the main thread 100 ms later.
     */
    inner class CoverRetryCallback(private val coverList: ArrayList<String>, private val time: Long) : GlideLoadListener.FailureCallback {
        override fun onFailure() {
            coverIndex++;
            ThreadUtils.runOnMainThreadDelayed({
                loadCover(coverList, time)
            }, 100);

        }
    }


    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_TYPE_VIDEO = "type_video"
        private const val ARG_TYPE_IMAGE = "ARG_TYPE_IMAGE"
        private const val ARG_PARAM2 = "param2"

        /**
         * The bundle is read later, in onCreate, so it must hold a String under "param1" and a
         * Video under "param2".
         */
        fun newInstance(param1: Bundle?): PlayFragment {
            return PlayFragment().apply {
                arguments = param1
            }
        }
    }

    /**
     * Empties the cache together with the view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache();
    }
}
