/*
 * Plays a gift animation clip over the screen in an undimmed dialog, then closes the dialog when
 * the clip ends or fails. Playback needs two events: the clip file copied from assets into app
 * storage, which prepareResources starts in onCreate, and the dialog's view being created. The
 * flags pendingStart, viewCreated and animStarted let whichever event comes second call
 * playAnimation, and animStarted stops it from running twice. playAnimation sets up the AnimView
 * and its listener, then starts the file on a worker thread; completion or failure notifies
 * OnCompleteListener on the main thread.
 */
package app.gift

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import app.constants.GiftItemKeys
import app.dialog.BaseDialogFragment
import com.tencent.qgame.animplayer.AnimConfig
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.FileUtil
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.R
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

/**
 * 礼物动画对话框：先下载动画资源文件，视图创建完成且下载完成后用 AnimView 播放，播放结束后关闭对话框。
 * */
class GiftAnimDialog : BaseDialogFragment() {

    /**
     * Called on the main thread after a playback ends, whether the clip finished or failed.
     */
    interface OnCompleteListener {
        fun onComplete()
    }

    companion object {
        /**
         * animType selects the clip. onCreate reads it back and turns a missing value into an
         * empty string.
         */
        fun newInstance(animType: String): GiftAnimDialog {
            val dialog = GiftAnimDialog()
            val args = Bundle()
            args.putString("ANIM_TYPE", animType)
            dialog.arguments = args
            return dialog
        }

        /** The asset a gift's clip plays from: its name, or "<name>In" for the three lamps, with the animation suffix. */
        fun clipFileName(animType: String): String =
            if (animType == GiftItemKeys.instance.goldLamp
                || animType == GiftItemKeys.instance.silverLamp
                || animType == GiftItemKeys.instance.copperLamp) "${animType}In${CommonConfig.instance.getAnimSuffix()}"
            else "$animType${CommonConfig.instance.getAnimSuffix()}"
    }

    /**
     * Resolved on first use, which is prepareResources during onCreate. It falls back to the
     * shared external storage path when there is no context or no external files dir. The copy
     * target and the playback path both use it, so they point to the same place.
     */
    private val fileDirectory by lazy {
        context?.getExternalFilesDir(null)?.absolutePath ?: Environment.getExternalStorageDirectory().path
    }

    /**
     * Set only in onViewCreated; together with pendingStart it decides which event starts
     * playback.
     */
    private var viewCreated = false
    /**
     * Set in playAnimation before the file loads, so a late copy callback or a second
     * onViewCreated cannot start a second playback.
     */
    private var animStarted = false
    /**
     * Set once the asset copy finishes and never reset.
     */
    private var pendingStart = false
    private var animType: String? = null
    private var listener: OnCompleteListener? = null
    /**
     * A null argument is ignored, so the previous listener stays in place.
     */
    fun setListener(listener: OnCompleteListener?) {
        listener?.let {
            this.listener = it
        }
    }

    private var fileName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The asset copy starts here, before any view exists, so the copy and view creation run at
        // the same time.
        super.onCreate(savedInstanceState)
        // 获取传递的动画类型参数
        animType = arguments?.getString("ANIM_TYPE") ?: ""

        // 设置动画文件名 (lamp types load a separate file: type "x" gives "xIn" followed by the suffix)
        fileName = clipFileName(animType.orEmpty())

        // 启动资源准备逻辑，处理资源的下载
        prepareResources(fileName)
    }

    override fun getLayoutId(): Int = R.layout.layout_gift_anim

    override fun initViews() {
        // 设置点击外部区域不关闭对话框
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun readArguments(arguments: Bundle?) {
        // 留空
    }

    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = DensityUtils.screenHeight(AppManager.instance.getAppContext())

    override fun getDimAmount(): Float = 0f // 背景不变暗

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true

        // 如果视图创建完成且资源准备好，则立即开始动画
        if (!animStarted && pendingStart) {
            // This covers the case where the copy finished before the view existed. The copy
            // callback saw viewCreated as false and skipped playback, so playback starts here
            // instead.
            playAnimation()
        }
    }

    private fun playAnimation() {
        // 特定动画的布局调整
        if (animType == GiftItemKeys.instance.goldLamp
            || animType == GiftItemKeys.instance.silverLamp
            || animType == GiftItemKeys.instance.copperLamp) {
            // The three lamp types play in a fixed 360×380 dp box; other types keep the layout's
            // size.
            val layoutParams = view?.findViewById<AnimView>(R.id.anim_view)?.layoutParams
            layoutParams?.width = DensityUtils.dp2px(360f)
            layoutParams?.height = DensityUtils.dp2px(380f)
            view?.findViewById<AnimView>(R.id.anim_view)?.layoutParams = layoutParams
        }

        // 配置动画视图
        view?.findViewById<AnimView>(R.id.anim_view)?.enableVersion1(true)
        // FIT_XY stretches the clip to the view's bounds without keeping its aspect ratio.
        view?.findViewById<AnimView>(R.id.anim_view)?.setScaleType(ScaleType.FIT_XY)

        // 设置动画监听器
        view?.findViewById<AnimView>(R.id.anim_view)?.setAnimListener(object : IAnimListener {
            // Failure is handled like completion: the host is still notified, and the dialog
            // closes.
            override fun onFailed(code: Int, errorMsg: String?) {
                // 记录动画失败日志
                LogUtil.logError("GiftAnimDialog",errorMsg)
                // Posted to the main thread because both the host's listener and dismiss act on
                // UI.
                ThreadUtils.runOnMainThread {
                    listener?.onComplete()
                    // dismiss is skipped when the activity is destroyed or finishing. A null
                    // activity also skips it, since null == false is false.
                    if (activity?.isDestroyed == false && activity?.isFinishing == false) {
                        dismiss()
                    }
                }
            }

            override fun onVideoComplete() {
                // 动画完成后通知监听器并关闭对话框
                ThreadUtils.runOnMainThread {
                    listener?.onComplete()
                    // Activity 仍然有效时关闭对话框
                    if (activity?.isDestroyed == false && activity?.isFinishing == false) {
                        dismiss()
                    }
                }
            }

            override fun onVideoDestroy() {
                // 动画销毁时的清理逻辑留空
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                // 留空
            }

            override fun onVideoStart() {
                // 留空
            }
        })

        // The flag is set before the worker thread starts, so it is already true when any later
        // start check runs on the main thread.
        animStarted = true
        // 异步加载动画文件
        loadAnimationAsync(fileName)
    }

    private fun prepareResources(fileName: String?) {
        // An empty name skips the copy, so pendingStart stays false and nothing plays. A null
        // context below has the same effect.
        if (fileName.isNullOrEmpty()) return

        // 资源准备逻辑
        val fileNames = arrayOf(fileName)
        context?.let {
            // pendingStart is set on whatever thread copyAssetsAsync uses for its callback. The
            // start check itself is posted to the main thread, where viewCreated and animStarted
            // are written.
            FileUtil.copyAssetsAsync(it, fileDirectory, fileNames) {
                pendingStart = true
                // 如果视图已创建，则立即开始动画
                ThreadUtils.runOnMainThread {
                    if (viewCreated && !animStarted && pendingStart) {
                        playAnimation()
                    }
                }
            }
        }
    }

    /**
     * Starts a new thread on each call. playAnimation is the only caller, and animStarted lets it
     * run only once.
     */
    private fun loadAnimationAsync(fileName: String) {
        // 异步加载动画文件
        Thread { loadAnimationFile(fileName) }.start()
    }

    private fun loadAnimationFile(fileName: String) {
        // 加载动画文件
        val file = File(fileDirectory + "/" + fileName)
        // The path is fileDirectory, then "/", then the clip name, which matches where
        // prepareResources copied the file. The view is read on the worker thread, and if it is
        // already gone nothing plays.
        view?.findViewById<AnimView>(R.id.anim_view)?.startPlay(file)
    }

    /**
     * animStarted stays true, so playback stopped here is not restarted when the dialog resumes.
     */
    override fun onPause() {
        super.onPause()
        // 对话框暂停时清理动画
        view?.findViewById<AnimView>(R.id.anim_view)?.stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
