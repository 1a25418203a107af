/*
 * A bottom-sheet dialog that lets the user edit their nickname and avatar, starting from the
 * values CommonConfig holds in the avatarUrl and nickname fields that every step reads and writes.
 * Tapping the avatar opens the image picker registered in onCreate. The first chosen URI is
 * compressed by Luban and uploaded through UploadService, and on success it is stored in avatarUrl
 * and redrawn on the main thread. Saving writes both values to PreferenceStore and CommonConfig,
 * posts them to the server, and dismisses the dialog whether the request succeeds or fails. One
 * shared loading dialog covers both the upload path and the save path.
 */
package app.profile

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.CacheKeys
import app.dialog.BaseBottomSheetDialog
import app.network.ApiManager
import app.upload.TranscodeDirs
import app.upload.UploadService
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.GuestSessionChecker
import com.example.config.LoadingDialogUtils
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.model.CommonResponse
import com.example.config.singleClick
import com.example.config.view.RoundImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import lover.heart.date.sweet.sweetdate.R

/**
 * Android Kotlin 用户信息编辑弹窗
 * 支持昵称和头像编辑功能，具有游客用户检测和个性化欢迎界面
 */
class PersonalInfoDialog : BaseBottomSheetDialog() {

    // ==================== 常量定义 ====================

    private var pickedCallback = 232

    // ==================== 成员变量 ====================

    /** 图片选择启动器（Activity Result API） */
    private var imagePicker: ActivityResultLauncher<*>? = null

    /** 加载对话框实例 */
    private var loadingDialog: Dialog? = null

    /** 游客用户名，基于设备ID生成 */
    private var guestName = "Guest_" + DeviceId.deviceId.substring(0, 6).uppercase(Locale.getDefault())

    /** 当前用户头像URL */
    var avatarUrl: String? = CommonConfig.getInstance().avatarUrl

    /** 当前用户昵称 */
    var nickname: String = CommonConfig.getInstance().nickname
    /**
     * Holds views found by id until onDestroyView clears them, so lookups never return views from
     * a destroyed hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // ==================== 生命周期方法 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity Result launchers must be registered before the fragment starts, which is why
        // this runs in onCreate rather than initView. Only the first returned URI is used. The
        // loading dialog shown here is closed later by the compression or upload callbacks.
        imagePicker = SystemUtil.registerFragmentPicker(
            this,
            1
        ) { resUris ->
            val uri = resUris[0]
            showLoading("")
            transcodeImage(null, uri)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the shared UploadService instance when the dialog goes away; uploadImage releases
        // the same instance before each upload.
        UploadService.getInstance().stop()
    }

    override fun getLayoutId(): Int = com.match.live.matchx.R.layout.cj

    override fun readArguments(args: Bundle?) {
        // 基础对话框不需要读取参数
    }

    /**
     * Picks the title from the name and avatar state. A guest name with no avatar shows hm, a
     * guest name with an avatar shows hn, and a custom name with no avatar shows ho. A custom name
     * with an avatar keeps the layout's own title. For example, nickname equal to guestName with
     * avatarUrl "" takes the first branch, because isNullOrBlank treats a blank string as missing.
     */
    override fun initView() {
        // 判断用户类型并设置相应的欢迎文本
        if (guestName == nickname && avatarUrl.isNullOrBlank()) {
            getCachedView(R.id.title)?.let { textView ->
                (textView as TextView).text = resources.getString(com.match.live.matchx.R.string.hm)
            }
        }
        if (guestName == nickname && !avatarUrl.isNullOrBlank()) {
            getCachedView(R.id.title)?.let { textView ->
                (textView as TextView).text = resources.getString(com.match.live.matchx.R.string.hn)
            }
        }
        if (guestName != nickname && avatarUrl.isNullOrBlank()) {
            getCachedView(R.id.title)?.let { textView ->
                (textView as TextView).text = resources.getString(com.match.live.matchx.R.string.ho)
            }
        }

        // Stores the current time under lastUpdateTimeKey on every initView call.
        PreferenceStore.getDefault().putLong(
            CacheKeys.CacheKeyHolder.lastUpdateTimeKey(),
            System.currentTimeMillis()
        )

        // Fills in the field before the TextWatcher below is attached, so this setText does not go
        // through the listener.
        getCachedView(R.id.et_nickname)?.let { editText ->
            (editText as EditText).setText(nickname)
        }

        // 加载并显示当前头像
        updateAvatar()

        // 设置关闭按钮点击事件
        getCachedView(R.id.iv_close)?.let { imageView ->
            (imageView as ImageView).singleClick {
                dismiss()
            }
        }

        // 设置头像区域点击事件（触发图片选择）
        getCachedView(R.id.avatar_layout)?.let { layout ->
            (layout as ConstraintLayout).singleClick {
                pickAvatarImage()
            }
        }

        // 设置昵称输入框文本变化监听器
        getCachedView(R.id.et_nickname)?.let {  editText ->
            (editText as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Keeps nickname equal to the field's text after every edit, so saveProfile reads the
            // latest input without querying the view.
            override fun afterTextChanged(s: Editable?) {
                nickname = s.toString()
            }
        })
        }

        // 设置保存按钮点击事件
        getCachedView(R.id.save)?.let { button ->
            (button as TextView).singleClick {
                saveProfile()
            }
        }
    }

    // ==================== 图片处理方法 ====================

    /**
     * 转码并上传图片
     * @param file 未使用
     * @param mediaUri 图片URI
     */
    private fun transcodeImage(file: String?, mediaUri: Uri) {
        // 创建转码输出目录
        val outputDir =
            TranscodeDirs.getTranscodeDir(AppManager.appContext) + File.separator

        // ignoreBy(0) sets no minimum size, so images of any size can be compressed, and the
        // filter checks candidate paths with isNotGifPath. This catch only covers exceptions
        // thrown while building or launching the request; failures during compression arrive
        // through onError. Both paths close the loading dialog opened by the picker callback.
        try {
            Luban.with(context)
                .load(mediaUri)
                .ignoreBy(0)
                .setTargetDir(outputDir)
                .filter { path -> isNotGifPath(path) }
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(out: File?) {
                        LogUtil.logDebug("transcode2:", "" + out?.absolutePath)
                        // 上传转码后的图片
                        val transcodePath = out?.path ?: ""
                        // Passes the compressed file's path on to the upload step; a null output
                        // file becomes an empty path.
                        uploadImage(transcodePath, mediaUri.toString())
                    }

                    override fun onError(e: Throwable?) {
                        dismissLoadingDialog()
                        ToastUtil.show2("transcode img failed")
                    }

                    override fun onStart() {
                        ToastUtil.showDebug("start transcode")
                    }
                })
                .launch()
        } catch (e: Throwable) {
            dismissLoadingDialog()
            ToastUtil.show2("transcode img failed:" + e.localizedMessage)
        }
    }

    /**
     * 上传图片到服务器
     * @param path 图片文件路径
     * @param url 原始图片URL
     */
    private fun uploadImage(path: String, url: String) {
        UploadService.getInstance().release()
        UploadService.getInstance().uploadMedia(
            "",
            path,
            object : UploadService.TaskCallback {
                override fun onImageUploaded(imgUrl: String?) {
                    // A null URL is stored as an empty string. The new avatar reaches local
                    // storage and the server only when the user taps save.
                    avatarUrl = imgUrl ?: ""

                    // Posted to the main thread because it dismisses a dialog and loads an image
                    // into a view.
                    ThreadUtils.runOnMainThread {
                        dismissLoadingDialog()
                        // 图片上传成功，更新头像
                        updateAvatar()
                    }
                    LogUtil.logDebug("upload", "onUploadVideoSucceed" + imgUrl)
                }

                override fun onVideoUploaded(videoUrl: String?) {
                }

                // Leaves avatarUrl unchanged, so the previous avatar stays on screen.
                override fun onFailed(msg: String?) {
                    dismissLoadingDialog()
                    ToastUtil.show2("set icon failed " + msg)
                }

                override fun onProgress(currentProgress: Long, totalProgress: Long) {
                }
            })
    }

    /**
     * 检查路径是否不是GIF格式
     * @param path 图片路径
     * @return 如果不是GIF返回true
     */
    private fun isNotGifPath(path: String?): Boolean {
        // Returns false for null or empty paths and for any path ending in .gif after lowercasing:
        // "a/Pic.GIF" gives false, while "a/pic.jpg" gives true.
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            val p = path!!.lowercase(Locale.getDefault())
            !p.endsWith(".gif")
        }
    }

    // ==================== UI 更新方法 ====================

    /**
     * 关闭加载对话框
     */
    private fun dismissLoadingDialog() {
        val context = context
        // Dismisses only while the host is a live Activity; in any other case the loading dialog
        // is left as it is.
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * 显示加载对话框
     * @param message 加载提示消息
     */
    fun showLoading(message: String) {
        val activity = context as Activity
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The loading dialog is created once and then reused, so it keeps the message from the
            // first call and ignores the message passed on later calls.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogUtils.createLoadingDialog(context!!, message, false)
            }
            loadingDialog!!.show()
        }
    }

    /**
     * 更新头像显示
     */
    fun updateAvatar() {
        LogUtil.logError("PersonalInfoBottom", "updateIcon: $avatarUrl")
        // Only a null avatarUrl skips loading; a blank string still goes to Glide, which uses the
        // same round default image as both placeholder and error image.
        if (avatarUrl != null) {
            getCachedView(R.id.avatar)?.let { imageView ->
                GlideUtil.getRequestManager(
                    AppManager.appContext
                )
                    .load(CacheKeyGlideUrl(avatarUrl!!))
                    .placeholder(com.match.live.matchx.R.drawable.default_icon_round)
                    .error(com.match.live.matchx.R.drawable.default_icon_round)
                    .into(imageView as RoundImageView)
            }
        }
    }

    // ==================== 数据保存方法 ====================

    /**
     * 保存用户资料
     * 将当前编辑的昵称和头像保存到本地存储并同步到服务器
     */
    private fun saveProfile() {
        GuestSessionChecker.isGuestCheckRequired()
        // 显示保存进度
        showLoading("")

        // Local storage and CommonConfig are updated before the server call, so the edited values
        // stay in effect even if setProfile fails.
        val newAvatar = avatarUrl
        val commonConfig: CommonConfig = CommonConfig.getInstance()

        // 保存到本地存储
        PreferenceStore.getDefault().putString(
            CacheKeys.CacheKeyHolder.avatarKey(),
            avatarUrl
        )
        PreferenceStore.getDefault().putString(
            CacheKeys.CacheKeyHolder.nicknameKey(),
            nickname
        )

        // 更新内存中的配置
        CommonConfig.getInstance().nickname = nickname ?: ""
        commonConfig.avatarUrl = newAvatar ?: ""

        // 提交到服务器
        ApiManager.api.setProfile(
            avatarUrl ?: "", nickname, "",
            commonConfig.token
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onSaveSuccess(response) },
                { throwable -> onSaveError(throwable) }
            )
    }

    /**
     * 资料保存成功回调
     * @param response 服务器响应
     */
    private fun onSaveSuccess(response: CommonResponse) {
        // 关闭加载对话框
        dismissLoadingDialog()
        // Exceptions from dismiss are printed and swallowed so they never escape the subscriber
        // callback.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 资料保存失败回调
     * @param throwable 错误信息
     */
    private fun onSaveError(throwable: Throwable) {
        // 关闭加载对话框
        dismissLoadingDialog()
        // Handled the same way as success: the error is not shown to the user, and the dialog
        // closes with the locally saved values still in place.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when there is no context or when no picker launcher was registered.
     */
    fun pickAvatarImage() {
        if (context == null) return
        if (imagePicker != null) {
            SystemUtil.launchPicker(imagePicker!!, "PICK_IMAGE")
        }
    }
    companion object {
        /**
         * 创建用户信息编辑弹窗实例
         * @return PersonalInfoDialog 实例
         */
        fun newInstance(): PersonalInfoDialog {
            val dialog = PersonalInfoDialog()
            // Sets an empty Bundle as the arguments, which readArguments ignores.
            dialog.arguments = Bundle()
            return dialog
        }
    }
    private fun getCachedView(id: Int): View? {
        // Only views that are found get cached; a null lookup, such as one made before the view
        // exists, is tried again on the next call.
        return viewCache[id] ?: run {
            val v = this.getView()?.findViewById<View?>(id)
            if (v != null) {
                viewCache[id] = v
            }
            v
        }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references into the old view hierarchy so that a recreated view is looked up
        // again.
        clearCachedViews()
    }
}
