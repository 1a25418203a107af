/*
 * Lets the user complete a profile (avatar, nickname, gender) that starts from values stored
 * through SpUtils and ends with a setProfile request. A chosen image passes through several steps:
 * its path is resolved (on API 29 and later it is first copied to a temp file off the main
 * thread), then Luban compresses it, then UploadService uploads it. The returned URL becomes
 * avatarPath and is drawn into the avatar view. One progressDialog is shared by the picking,
 * uploading and submitting flows, and most error paths close it. The picker launcher must be
 * registered in onCreate before any click can use it.
 */
package lover.heart.date.sweet.sweetdate.login

import android.app.Dialog
import android.os.Bundle
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import app.constants.CacheKeys
import app.network.ApiManager
import app.upload.TranscodeDirs
import app.upload.UploadService
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.FileUtil
import com.example.config.LoadingDialogUtils
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.UriPathResolver
import com.example.config.base.fragment.BaseLayoutFragment
import com.example.config.singleClick
import com.example.config.view.RoundImageView
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import lover.heart.date.sweet.sweetdate.R
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

/**
 * 完善资料
 */
class LoginInfoFragment : BaseLayoutFragment() {
    /**
     * Maps view ids to views found once; cleared in onDestroyView so views from a destroyed
     * hierarchy are not handed out again.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var gender = SpUtils.getDefault().getString(CacheKeys.CacheKeyHolder.genderKey, "")
    private var avatarPath = SpUtils.getDefault().getString(CacheKeys.CacheKeyHolder.avatarPathKey, "")
    /**
     * Falls back to "tony" when no nickname is stored, and that value is prefilled into the text
     * field.
     */
    private var nickname = SpUtils.getDefault().getString(CacheKeys.CacheKeyHolder.nicknameKey, "tony")
    private var genderPicker: OptionsPickerView<String>? = null

    private fun pickAvatar() {
        activity?.let {
            launchImagePicker()
        }
    }


    private fun launchImagePicker() {
        // Returns quietly when the fragment is detached or the launcher was never registered.
        context ?: return
        imagePickerLauncher?.let {
            SystemUtil.launchPicker(it, "PICK_IMAGE")
        }
    }

    private var imagePickerLauncher: ActivityResultLauncher<*>? = null

    private fun dismissDialog() {
        // Dismissal is skipped while the activity is finishing or destroyed.
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            progressDialog?.dismiss()
        }
    }

    private var progressDialog: Dialog? = null

    // 提交资料
    private fun submitProfile() {
        // Values are saved locally before the request, so they reappear on the next visit even if
        // submission fails.
        showLoadingDialog("")
        SpUtils.getDefault().putString3(CacheKeys.CacheKeyHolder.avatarPathKey, avatarPath ?: "")
        SpUtils.getDefault().putString3(CacheKeys.CacheKeyHolder.nicknameKey, nickname ?: "")
        SpUtils.getDefault().putString3(CacheKeys.CacheKeyHolder.genderKey, gender ?: "")
        // Gender is lowercased, for example "Other" becomes "other"; only a null gender falls back
        // to "male", while an empty one is sent as "".
        ApiManager.api.setProfile(
            avatarPath ?: "",
            nickname!!,
            gender?.lowercase() ?: "male",
            CommonConfig.getInstance().token
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success the host activity is closed.
                activity?.finish()
            }, {
                it.printStackTrace()
                dismissDialog()
                ToastUtil.show2("submit failed")
            })
    }

    fun showLoadingDialog(message: String) {
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            // Created once and reused, so message only takes effect on the first call.
            if (progressDialog == null)
                progressDialog = LoadingDialogUtils.createLoadingDialog(it, message, false)

            progressDialog?.show()
        }
    }

    /**
     * 选择性别
     */
    private fun showGenderPicker() {
        // The picker is built on first use and reused afterwards.
        if (genderPicker == null) {
            val genderArray = mutableListOf<String>()
            genderArray.addAll(arrayOf("Male", "Female", "Other"))
            // Only the first-level index is used: picking index 1 sets gender to "Female" and
            // shows it in the sex view.
            genderPicker = OptionsPickerBuilder(context) { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                gender = genderArray[options1]
                findViewCache<TextView>(R.id.sex)?.text = gender
            }.build()
            genderPicker?.setPicker(genderArray)
        }
        genderPicker?.show()
    }

    private fun loadAvatar() {
        // An empty path leaves the default avatar and the add icon visible.
        if (avatarPath?.isNotEmpty()!!) {
            findViewCache<RoundImageView>(R.id.iv_avator)?.let {
                // avatarPath may hold either a stored value or the URL from the last upload.
                Glide.with(this@LoginInfoFragment).load(avatarPath).placeholder(com.match.live.matchx.R.drawable.u_).error(com.match.live.matchx.R.drawable.u_).into(it)
            }
            findViewCache<ImageView>(R.id.iv_add)?.visibility = View.GONE
        }
    }

    fun setAvatarPath(path: String) {
        avatarPath = path
    }

    fun setNickname(s: String) {
        nickname = s
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first returned uri is used.
        imagePickerLauncher = SystemUtil.registerFragmentPicker(this, 1) { uris ->

            val uri = uris[0]
            // Below API 29 this resolved path goes straight to compression.
            var path = UriPathResolver.getPathFromUri(context, uri)
            showLoadingDialog("")
            // On API 29 and later the path is resolved again through FileUtil off the main thread.
            // A failure closes the loading dialog and ends the flow there; exceptions are also
            // reported to crash reporting.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // If the context is gone, the copy is skipped and the resolver's path is used.
                ThreadUtils.runOnNetworkThread {
                    context?.let {
                        try {
                            path = FileUtil.copyUriToTempFile(it, uri)
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                            path = null
                        }
                        if (path == null) {
                            ThreadUtils.runOnMainThread {
                                dismissDialog()
                                ToastUtil.show2("load img failed")
                            }
                            return@runOnNetworkThread
                        }
                    }
                    // Runs on the network thread, so compression starts off the main thread on
                    // this branch.
                    transcodeVideo(path!!, uri.toString())
                }
            } else {
                transcodeVideo(path!!, uri.toString())
            }
        }
    }

    /**
     * 转码
     */
    private fun transcodeVideo(path: String, uri: String) {
        // A missing file ends the flow here with a toast and the dialog closed.
        if (!File(path).exists()) {
            ToastUtil.show2("File doesn't exit")
            dismissDialog()
            return
        }

        val diskCacheDir = TranscodeDirs.getTranscodeDir(AppManager.getAppContext()) + File.separator
        try {
            // Compressed output goes to the transcode directory; ignoreBy(100) leaves files under
            // 100 KB uncompressed, and GIF paths are filtered out.
            Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(diskCacheDir)
                .filter { isNotGifPath(it) }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                        ToastUtil.showDebug("start transcode")
                    }

                    override fun onSuccess(file: File?) {

                        LogUtil.logDebug("transcode2:", file?.absolutePath.toString())
                        // A null result is passed on as an empty path.
                        uploadAvatarVideo(file?.path ?: "",uri)
                    }

                    override fun onError(e: Throwable?) {

                        e?.printStackTrace()
                        ToastUtil.show2("transcode img failed")
                        dismissDialog()
                    }
                }).launch()
        } catch (e: Throwable) {
            dismissDialog()
            ToastUtil.show2("transcode img failed:" + e.localizedMessage)
        }
    }

    /**
     * Null or empty paths give false; "a.GIF" gives false because of lowercasing, and "a.jpg"
     * gives true.
     */
    private fun isNotGifPath(path: String?): Boolean {
        return if (!TextUtils.isEmpty(path)) !path.orEmpty().lowercase().endsWith(".gif") else false
    }

    private fun uploadAvatarVideo(path: String,uri: String) {
        // The shared upload service is released before each new upload. The video and progress
        // callbacks do nothing.
        UploadService.getInstance().release()
        UploadService.getInstance().uploadMedia("", path, object : UploadService.TaskCallback {
            override fun onVideoUploaded(url: String?) {

            }

            override fun onImageUploaded(url: String?) {

                // The URL is stored first, then the dialog and avatar refresh are posted to the
                // main thread, because the callback thread is not assumed.
                setAvatarPath(url ?: "")
                ThreadUtils.runOnMainThread {
                    dismissDialog()
                    loadAvatar()
                }
                LogUtil.logDebug("upload", "onUploadVideoSucceed$url")
            }

            override fun onProgress(progress: Long, total: Long) {
            }

            override fun onFailed(msg: String?) {
                // Failure closes the dialog and shows the service's message.
                dismissDialog()
                ToastUtil.show2("set icon failed $msg")
            }
        })
    }

    /**
     * The add icon and the avatar image both open the image picker; confirm submits.
     */
    override fun initViews() {
        findViewCache<TextView>(R.id.sex)?.let {
            it.singleClick {
                showGenderPicker()
            }
        }
        findViewCache<ImageView>(R.id.iv_add)?.let {
            it.singleClick {
                pickAvatar()
            }
        }

        findViewCache<RoundImageView>(R.id.iv_avator)?.let {
            it.singleClick {
                pickAvatar()
            }
        }

        findViewCache<TextView>(R.id.confirm)?.let {
            it.singleClick {
                submitProfile()
            }
        }

        // Prefills the field and puts the cursor at the end, for example at 4 for "tony".
        findViewCache<EditText>(R.id.et_nickname)?.setText(nickname.toString())
        nickname?.let { findViewCache<EditText>(R.id.et_nickname)?.setSelection(it.length) }
        // Each edit updates nickname, so submission sends the current text.
        findViewCache<EditText>(R.id.et_nickname)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNickname(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewCache<TextView>(R.id.sex)?.text = gender
        loadAvatar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared upload service when the fragment is destroyed.
        UploadService.getInstance().stop()
    }

    override fun getLayoutId(): Int {
        return com.match.live.matchx.R.layout.g0
    }

    /**
     * Cache hits are returned directly. Misses search the fragment's current view and cache a view
     * only if found, so a null (no view yet, or an unknown id) is retried on the next call.
     */
    protected fun <T : View?> findViewCache(viewId: Int): T? {
        var view: T? = null
        view = viewCache[viewId] as? T
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) as? T
            if (view != null)
                viewCache[viewId] = view
            else
                return null
        }
        return view
    }
}
