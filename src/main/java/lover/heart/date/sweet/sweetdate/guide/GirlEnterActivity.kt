/*
 * A two-step guide screen: the user records a short selfie clip, which must be at least 5 seconds
 * long, then a cover frame is taken from it, compressed and uploaded along with the clip. The path
 * runs checkPermissionAndRecord, then VideoRecordActivity, onActivityResult, processVideo,
 * extractCover on a network thread, Luban compression and uploadVideo. Once both upload URLs are
 * back, showStepTwo stores a submit action on the UI thread, and Submit runs it as
 * submitVideoAudit, which may end in confirmFinish. State shared between these steps is the
 * per-path cancel flags in CommonConfig, loadingDialog, submitAudit and hasRecorded.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.CacheKeys
import app.popup.PopupDialogs
import intents.IntentChecker
import app.network.ApiManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import app.upload.UploadService
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.CoverSaver
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.LoadingDialogUtils
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import app.upload.TranscodeDirs
import com.example.config.UriPathResolver
import com.example.config.base.BaseActivity
import com.example.config.singleClick

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.R

import popup.PopupHelper

/**
 * Step one (enter_cl1) and step two (enter_cl2) are two layouts in one screen, switched by
 * visibility rather than by separate activities.
 */
class GirlEnterActivity : BaseActivity() {

    /**
     * Created on first use and then reused, so only the message passed to the first
     * showLoadingDialog call is ever used.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Matched in onActivityResult so only the recorder's result is handled.
     */
    private val requestCode = 122

    /**
     * Built once on first use and kept for later opens.
     */
    private var cp: OptionsPickerView<String>? = null

    /**
     * Set only after the audit request gets a response, whatever its code; until then
     * confirmFinish refuses and asks for a recording.
     */
    private var hasRecorded = false

    /** Set once the clip and its cover are uploaded: Submit sends their audit with the chosen country. */
    private var submitAudit: (() -> Unit)? = null

    companion object {
        val TAG = "GirlEnterActivity"
    }

    /**
     * The picker callback writes the chosen name into country_enter2_tv, and submitVideoAudit
     * later reads that text as the country. For example, option index 3 puts "USA" there.
     */
    private fun showCountryPicker() {
        if (cp == null) {
            val arrayList = ArrayList<String>()
            val list = listOf("India", "Saudi Arabia", "Malaysia", "USA", "Ghana", "UAE", "Indonesia", "Others")
            arrayList.addAll(list)
            cp = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
                val s = arrayList[options1]

                findViewById<TextView>(R.id.country_enter2_tv)?.setText(s)
            }.build()

            cp?.setPicker(arrayList)
        }
        cp?.show()
    }

    /**
     * Below API 33, the storage permissions from SystemUtil are requested together with camera and
     * audio; from 33 on, only camera and audio. RxPermissions emits true only if every requested
     * permission is granted, and only then does the recorder open with a 10-second duration limit.
     */
    private fun checkPermissionAndRecord() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val list = SystemUtil.getStoragePermissions().toMutableList()
            list.add(Manifest.permission.CAMERA)
            list.add(Manifest.permission.RECORD_AUDIO)
            val permissions = list.toTypedArray()
            // The error branch only prints the trace, so a failed request leaves the screen
            // unchanged.
            RxPermissions(this).request(*permissions)
                .subscribe(
                    {
                        if (it) {
                            val intent = Intent(this, VideoRecordActivity::class.java)
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
                            startActivityForResult(intent, requestCode)
                        } else {
                            ToastUtil.show2("We need Camera&Audio permission")
                        }
                    },
                    {
                        it.printStackTrace()
                    }
                )
        } else {
            // Same launch and denial handling as the branch above, without the storage
            // permissions.
            RxPermissions(this)
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
                .subscribe(
                    {
                        if (it) {
                            val intent = Intent(this, VideoRecordActivity::class.java)
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
                            startActivityForResult(intent, requestCode)
                        } else {
                            ToastUtil.show2("We need Camera&Audio permission")
                        }
                    },
                    {
                        it.printStackTrace()
                    }
                )
        }
    }

    /**
     * If the dialog already exists it is shown again as it is, and the new message is ignored.
     */
    fun showLoadingDialog(message: String) {
        if (loadingDialog == null) {
            this.loadingDialog = LoadingDialogUtils.createLoadingDialog(this, message, false)
        }
        this.loadingDialog!!.show()
    }

    /**
     * Any exception thrown by dismiss is swallowed, so this can be called from every failure path
     * without checking state.
     */
    private fun dismissLoadingDialog() {
        try {
            this.loadingDialog?.dismiss()
        } catch (unused: Exception) {
        }
    }

    /**
     * While step two is visible, back returns to step one instead of leaving. If enter_cl2 is
     * missing, the default back handling runs.
     */
    override fun onBackPressed() {
        findViewById<ConstraintLayout>(R.id.enter_cl2)?.let {
            if (it.visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.enter_cl1)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.enter_cl2)?.visibility = View.GONE
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }


    override fun onActivityResult(reqCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(reqCode, resultCode, intent)
        LogUtil.logInfo(
            TAG,
            "requestCode:$reqCode"
        )
        // Cancelled or empty results are ignored, and so is any request code other than the
        // recorder's.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            IntentChecker.check(intent)
            if (reqCode == requestCode) {
                try {
                    var mediaPath =
                        if (intent.data.toString().startsWith("content://")) {
                            UriPathResolver.getPathFromUri(this, intent.data)
                        } else {
                            intent.data.toString()
                        }
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        // The retriever is released in the finally block even when the early
                        // return below is taken.
                        mediaMetadataRetriever.setDataSource(mediaPath)
                        // Milliseconds are divided by 1000 as integers, so 4900 ms becomes 4 and
                        // is rejected, while 5000 ms becomes 5 and passes. If reading the metadata
                        // throws, the empty catch lets the clip through unchecked.
                        if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000 < 5
                        ) {
                            ToastUtil
                                .showLongToast("Please record again and turn on the front camera and record at least 5 seconds Selfie Video")
                            return
                        }
                    } catch (unused: Throwable) {
                    } finally {
                        try {
                            mediaMetadataRetriever.release()
                        } catch (_: Throwable) {
                        }
                    }

                    // The dialog stays up until showStepTwo or one of the failure paths dismisses
                    // it.
                    showLoadingDialog("")
                    val uri = intent.dataString
                    uri?.let {
                        // The resolved file path goes on for reading and upload, and the raw data
                        // string goes on as originPath. A null resolved path throws here and ends
                        // in the outer catch, which dismisses the dialog.
                        processVideo(mediaPath!!, it, 2)
                    }
                    LogUtil.logDebug(
                        "record:",
                        "data:${intent.dataString}"
                    )
                } catch (th: Throwable) {
                    dismissLoadingDialog()
                    ToastUtil.show2("Wrong data, please try another media")
                    th.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(com.match.live.matchx.R.layout.activity_girl_enter)
        // Tapping the preview and tapping Continue both start a new recording, including from step
        // two, where the same view shows the cover.
        findViewById<ImageView>(R.id.video_enter_iv)?.singleClick {
            checkPermissionAndRecord()
        }

        findViewById<TextView>(R.id.continue_enter1_tv)?.singleClick {
            checkPermissionAndRecord()
        }

        findViewById<ImageView>(R.id.enter1_back)?.singleClick {
            finish()
        }
        // Returning to step one keeps submitAudit, so Submit on step two still works after coming
        // back.
        findViewById<ImageView>(R.id.enter2_back)?.singleClick {
            findViewById<ConstraintLayout>(R.id.enter_cl1)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.enter_cl2)?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.ok_enter2_tv)?.singleClick {
            // When no upload has finished, submitAudit is null and confirmFinish runs instead; it
            // only toasts until an audit has been sent.
            submitAudit?.let { showLoadingDialog(""); it() } ?: confirmFinish()
        }
        // Both the row and its text open the same picker.
        findViewById<LinearLayout>(R.id.country_enter2_ll)?.singleClick {
            showCountryPicker()
        }

        findViewById<TextView>(R.id.country_enter2_tv)?.singleClick {
            showCountryPicker()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared upload service when this screen goes away, which also ends uploads
        // still running.
        UploadService.getInstance().stop()
    }

    /**
     * A missing file ends the flow with the dialog dismissed.
     */
    private fun processVideo(filepath: String, originPath: String, mediaType: Int) {
        val pathFile = File(filepath)
        if (!pathFile.exists()) {
            dismissLoadingDialog()
            ToastUtil.show2("File doesn't exit")
            return
        }
        // A true flag for this path cancels the pending transcode and upload
        CommonConfig.getInstance()
            .getUploadCancelFlags()[filepath] = false
        // Frame extraction and compression run off the main thread; later UI work goes through
        // runOnUiThread in showStepTwo.
        ThreadUtils.runOnNetworkThread {
            extractCover(filepath, originPath, mediaType)
        }
    }

    /**
     * When metadata reading throws, the empty catch leaves width, height and duration at their
     * defaults of "" and 0. A missing dimension becomes "0".
     */
    private fun extractCover(
        filepath: String,
        originPath: String,
        mediaType: Int
    ) {
        var coverPath = ""
        var width = ""
        var height = ""
        var duration = 0L
        val mmr = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            mmr.setDataSource(filepath)
            LogUtil.logDebug(TAG, "path:$filepath")
            // Takes a frame from the clip to use as the cover; null here means there is no cover
            // and the flow stops below.
            bitmap = mmr.frameAtTime
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            // Duration is kept in whole seconds, for example 7300 ms becomes 7.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000
            LogUtil.logDebug(
                TAG,
                "$width,$height,$duration"
            )
        } catch (th: Throwable) {
        } finally {
            try {
                mmr.release()
            } catch (_: Throwable) {
            }
        }

        if (bitmap != null) {
            // The success callback receives the saved thumbnail path, and the second callback
            // reports that saving failed.
            CoverSaver.saveCover(bitmap, { thumb, _ ->
                coverPath = thumb
                val coverOutputDir = TranscodeDirs.getTranscodeImageDir(this) + File.separator
                TranscodeDirs.getTranscodeDir(this)
                System.currentTimeMillis()
                // Luban skips compression for images under 100 KB and writes output to the
                // transcode image directory.
                Luban.with(this)
                    .load(coverPath)
                    .ignoreBy(100)
                    .setTargetDir(coverOutputDir)
                    .filter {
                        // Empty paths and .gif files are filtered out, so they are not compressed.
                        !TextUtils.isEmpty(it) && !it.lowercase(Locale.getDefault()).endsWith(".gif")
                    }
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            ToastUtil.showDebug("start transcode")
                        }

                        override fun onSuccess(t: File?) {
                            LogUtil.logDebug(
                                TAG,
                                t?.absolutePath.toString()
                            )
                            // The cancel flag is checked before uploading, so a clip cancelled
                            // during compression is never sent.
                            if (CommonConfig.getInstance()
                                    .getUploadCancelFlags()
                                    .get(filepath) != true
                            ) {
                                uploadVideo(
                                    filepath,
                                    t!!.path,
                                    originPath,
                                    width.toInt(),
                                    height.toInt(),
                                    duration,
                                    mediaType
                                )
                            }
                        }

                        override fun onError(t: Throwable?) {
                            LogUtil.logDebug(
                                "transcod2:",
                                t?.localizedMessage.toString()
                            )
                            ToastUtil.show2("transcode img failed:${t?.localizedMessage}")
                            // Falls back to the untranscoded cover
                            if (CommonConfig.getInstance().getUploadCancelFlags()[filepath] != true) {
                                uploadVideo(
                                    filepath,
                                    coverPath,
                                    originPath,
                                    width.toInt(),
                                    height.toInt(),
                                    duration,
                                    mediaType
                                )
                            }
                        }
                    })
                    .launch()
            }, {
                ToastUtil.show2("get cover failed:$it")
                dismissLoadingDialog()
            })
            bitmap.recycle()
        } else {
            ToastUtil.show2("get cover failed")
            dismissLoadingDialog()
        }
    }

    /**
     * getImgCover and getUrlSucceed are captured by the callback below and record which of the two
     * uploads has finished; they start false on every call.
     */
    private fun uploadVideo(
        fileName: String,
        imgName: String,
        originPath: String,
        width: Int,
        height: Int,
        duration: Long,
        mediaType: Int
    ) {
        var getImgCover = false
        var getUrlSucceed = false

        // Step two shows once both the video and the cover URL have arrived; its Submit sends the audit
        UploadService.getInstance().uploadVideoWithCover(
            fileName,
            imgName,
            object : UploadService.TaskCallback {

            // Hold each upload's URL until the other callback arrives and needs it.
            var videoPath: String = ""
            var imgPath: String = ""


            override fun onProgress(currentSize: Long, totalSize: Long) {
                LogUtil.logDebug("upload","progress" + currentSize / totalSize)
                // When this clip is cancelled mid-upload, both the video and the cover are removed
                // from the upload service.
                if (CommonConfig.getInstance().getUploadCancelFlags()[fileName] == true) {
                    UploadService.getInstance().removeFile(fileName)
                    UploadService.getInstance().removeFile(imgName)
                }
            }

            // Whichever of the two upload callbacks fires second shows step two, whose Submit sends
            // the audit with the value the other one stored. The video's URL is kept in videoPath
            // and passed on as videoUrl; a null value is stored as an empty string.
            override fun onVideoUploaded(videoUrl: String?) {
                LogUtil.logDebug("upload","onUploadVideoSucceed" + videoUrl)
                getUrlSucceed = true
                videoPath = videoUrl ?: ""
                if (getImgCover) {
                    // The lambda is stored, not run, and is sent only when the user taps Submit,
                    // so the country chosen later still goes out with it.
                    showStepTwo(imgPath) { submitVideoAudit(2, videoPath, imgPath, width, height, duration, mediaType == 2) }
                }
            }

            // The cover's URL is kept in imgPath and passed on as imgUrl.
            override fun onImageUploaded(imageUrl: String?) {
                LogUtil.logDebug("upload","onUploadImageSucceed" + imageUrl)
                getImgCover = true
                imgPath = imageUrl ?: ""
                if (getUrlSucceed) {
                    showStepTwo(imgPath) {
                        submitVideoAudit(
                            2,
                            videoPath,
                            imgPath,
                            width,
                            height,
                            duration,
                            mediaType == 2,
                        )
                    }
                }
            }

            override fun onFailed(err: String?) {
                try {
                    // A cancelled upload fails silently and leaves the dialog to whoever
                    // cancelled.
                    if (CommonConfig.getInstance().getUploadCancelFlags()[fileName] == true) {
                        return
                    }
                    dismissLoadingDialog()
                    ToastUtil.show2("Upload failed")
                } catch (_: Throwable) {
                }
            }
        })
    }

    private fun submitVideoAudit(
        type: Int,
        videoUrl: String,
        imgUrl: String,
        width: Int,
        height: Int,
        duration: Long,
        flag: Boolean
    ) {

        // Of the arguments, only the two URLs are sent, together with the text of
        // country_enter2_tv, which is empty if the view is missing.
        LogUtil.logInfo(TAG, "videoUrl:$videoUrl  imgUrl:$imgUrl")
        ApiManager.api
            .uploadAuditInfo(
                imgUrl,
                videoUrl,
                findViewById<TextView>(R.id.country_enter2_tv)?.text?.toString() ?: "",
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                LogUtil.logInfo(TAG, "uploadAuditInfo successed")
                hasRecorded = true
                dismissLoadingDialog()
                if (response.code == 0) {
                    confirmFinish()
                } else {
                    response.msg?.let {
                        val dialog = PopupDialogs
                            .showMessagePopup(
                                context = this,
                                msg = it,
                                cancelClick = {
                                },
                                confirmClick = {
                                    if (response.code == 10001) {
                                        this.finish()
                                    }
                                },
                                true, false,
                                this.resources.getString(com.match.live.matchx.R.string.popup_confirm)
                            )
                        // Shown anchored to the window's decor view, and only if a popup was
                        // created.
                        this.window.decorView?.let { dialog?.show(it) }
                    }
                    // Code 10001 also sets the gender to "male" in memory and stores
                    // "forever_male" under the gender cache key, whether or not a message came
                    // with it.
                    if (response.code == 10001) {
                        CommonConfig.getInstance().setUserGender("male")
                        SpUtils.getInstances().putString3(CacheKeys.CacheKeyHolder.getGenderKey(), "forever_male")
                    }
                }

            }, {
                // On a network error hasRecorded stays false, and submitAudit is kept, so Submit
                // can send the same audit again.
                LogUtil.logInfoThrowable(TAG, "uploadAuditInfo failed", it)
                ToastUtil.show2("upload failed")
                dismissLoadingDialog()
            })
    }

    /** The clip is in: step two shows its cover, the country picker and Submit. */
    private fun showStepTwo(imgUrl: String, audit: () -> Unit) = runOnUiThread {
        // Kept after sending, so every tap on Submit sends the audit again with the current
        // country.
        submitAudit = audit
        dismissLoadingDialog()
        findViewById<ConstraintLayout>(R.id.enter_cl1)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.enter_cl2)?.visibility = View.VISIBLE
        // The uploaded cover URL is loaded into the preview image with a placeholder, a center
        // crop and 10 dp rounded corners.
        val option = RequestOptions().placeholder(com.match.live.matchx.R.drawable.video_enter_pic)
        GlideUtil.getRequestManager(App.getApp())
            .load(CacheKeyGlideUrl(imgUrl))
            .transform(
                CenterCrop(),
                RoundedCorners(DensityUtils.dpToPx(10f))
            )
            .apply(option)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.video_enter_iv))
    }

    fun confirmFinish() {
        // Blocks the end popup until an audit request has received a response.
        if(!hasRecorded){
            ToastUtil.show2("Please record a video first")
            return
        }
        // No popup is shown on a finishing or destroyed activity.
        if (!this.isFinishing && !this.isDestroyed) {
            // Both popup actions close the screen and store true under the enter-guide cache key.
            val dialog = PopupHelper.showGirlEnterEndPopup(
                this, {
                    finish()
                    SpUtils.getInstances().putBoolean3(CacheKeys.getEnterGuideKey(), true)
                }, {
                    finish()
                    SpUtils.getInstances().putBoolean3(CacheKeys.getEnterGuideKey(), true)
                }
            )
            this.window.decorView?.let { dialog?.show(it) }
        }
    }
}
