/*
 * Records a short audio-and-video clip from the camera through the Zego engine and hands the file
 * back to the caller as the activity result. The preview runs on the chat_camera SurfaceView while
 * the screen is in the foreground. The control button toggles between startRecording and
 * stopRecording, and a countdown calls stopRecording by itself once durationLimit seconds pass.
 * After a stop, ok_iv returns the file and cancel_iv brings back the record button.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.config.CommonConfig
import com.example.config.DirectoryUtils
import com.example.config.LogUtil
import com.example.config.ZegoEngineManager
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import im.zego.zegoexpress.constants.ZegoDataRecordType
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoDataRecordConfig
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import lover.heart.date.sweet.sweetdate.R

class VideoRecordActivity : BaseActivity() {

    private var canvas: ZegoCanvas? = null
    private var isRecording = false
    var filePath: String? = null
        private set
    /**
     * Seconds. onCreate replaces it with the caller's MediaStore.EXTRA_DURATION_LIMIT, which falls
     * back to 10, not to this 12.
     */
    var durationLimit: Int = 12
        private set
    private var timer: CountDownTimer? = null
    /**
     * Counts ticks of the current countdown; reset to 0 at each timer start so the display
     * restarts from durationLimit.
     */
    var elapsedSeconds = 0

    companion object {
        private const val TAG = "VideoRecordActivity"
    }

    override fun onDestroy() {
        // An active recording is stopped first so the engine ends recording and publishing on the
        // main channel before the screen goes away.
        if (isRecording()) {
            stopRecording()
        }
        super.onDestroy()
        cancelTimer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.match.live.matchx.R.layout.activity_video_record)

        durationLimit = intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)

        // onResume also starts the preview, so on first launch startPreview runs twice; the saved
        // canvas is reused the second time.
        startPreview()
        findViewById<ImageView>(R.id.control_iv).singleClick {
            if (isRecording()) {
                stopRecording()
            } else {
                startRecording()
            }
        }

        findViewById<ImageView>(R.id.ok_iv).singleClick {
            val intent = Intent()
            intent.data = Uri.parse(filePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<ImageView>(R.id.cancel_iv).singleClick {
            // Returns to the ready state without deleting the file; filePath keeps the old path
            // until the next startRecording replaces it.
            findViewById<ImageView>(R.id.ok_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.cancel_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.control_iv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tip_tv).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        stopPreview()
    }

    override fun onResume() {
        super.onResume()
        startPreview()
    }

    fun isRecording() = isRecording
    fun startPreview() {
        val surfaceView = findViewById<SurfaceView?>(R.id.chat_camera) ?: return
        surfaceView.visibility = View.VISIBLE
        val previewCanvas = canvas ?: ZegoCanvas(surfaceView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        }.also {
            canvas = it
        }
        ZegoEngineManager.startPreviewDefault(previewCanvas)
    }

    fun startRecording() {
        isRecording = true
        findViewById<ImageView>(R.id.control_iv).setImageResource(com.match.live.matchx.R.drawable.ic_record_stop)
        findViewById<LinearLayout>(R.id.duration_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tip_tv).visibility = View.GONE
        // Plain seconds, e.g. "10"; the first timer tick, which fires right away, rewrites it as
        // "00:10".
        findViewById<TextView>(R.id.duration_tv).text = durationLimit.toString()

        val curDataRecordConfig = ZegoDataRecordConfig()
        // The millisecond timestamp gives each recording its own file name in the VIDEO directory.
        val fileName = System.currentTimeMillis().toString() + "_transcode.mp4"
        var curFilePath = getExternalFilesDir(null)
        if (curFilePath == null) {
            curFilePath = cacheDir
        }
        filePath = DirectoryUtils.getDirectory("VIDEO") + fileName
        filePath?.let {
            curDataRecordConfig.filePath = it
            LogUtil.logInfo(
                TAG,
                "filePath:${curDataRecordConfig.filePath}"
            )
            curDataRecordConfig.recordType = ZegoDataRecordType.AUDIO_AND_VIDEO
            val publisherConfig = ZegoPublisherConfig().apply {
                roomID = CommonConfig.get().getRoomId()
            }
            // Publishing on the main channel starts before recording its captured data, and
            // stopRecording undoes the two in reverse order. When getOrCreateEngine gives null,
            // the safe calls skip the step.
            ZegoEngineManager.getOrCreateEngine()
                ?.startPublishingStream("", publisherConfig, ZegoPublishChannel.MAIN)
            ZegoEngineManager.getOrCreateEngine()
                ?.startRecordingCapturedData(curDataRecordConfig, ZegoPublishChannel.MAIN)
            startTimer()
        }
    }

    fun startTimer() {
        if (timer == null) {
            // Created only once, so durationLimit is read at the first start; with 10 it runs
            // 10000 ms, ticking every 1000 ms.
            timer = object : CountDownTimer(durationLimit.toLong() * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows durationLimit minus the ticks so far, then counts this tick: with a
                    // limit of 10 the display reads 00:10, 00:09 and so on.
                    findViewById<TextView>(R.id.duration_tv).text =
                        String.format(
                            "00:%02d",
                            durationLimit - elapsedSeconds
                        )
                    elapsedSeconds++
                }

                override fun onFinish() {
                    // Time running out ends the recording by the same path as a manual stop.
                    stopRecording()
                }
            }
        }
        elapsedSeconds = 0
        timer?.start()
    }

    fun stopPreview() {
        val surfaceView = findViewById<SurfaceView?>(R.id.chat_camera) ?: return
        surfaceView.visibility = View.GONE
        ZegoEngineManager.stopPreviewAfterCountdown(false)
    }

    fun stopRecording() {
        isRecording = false
        findViewById<ImageView>(R.id.control_iv).setImageResource(com.match.live.matchx.R.drawable.ic_record_start)
        findViewById<LinearLayout>(R.id.duration_ll).visibility = View.GONE

        // Cancelling here covers both a manual stop and the timer's own onFinish, so the countdown
        // stops ticking once recording ends.
        cancelTimer()
        findViewById<ImageView>(R.id.ok_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.cancel_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.control_iv).visibility = View.GONE
        ZegoEngineManager.getOrCreateEngine()
            ?.stopRecordingCapturedData(ZegoPublishChannel.MAIN)
        ZegoEngineManager.getOrCreateEngine()?.stopPublishingStream()
    }

    fun cancelTimer() {
        timer?.cancel()
    }
}
