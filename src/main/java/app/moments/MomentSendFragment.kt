package app.moments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import app.constants.MediaTypeKeys
import app.network.ApiManager
import app.upload.UploadService
import com.example.config.FileUtil
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.CommonResponse
import com.example.config.model.square.MediaResource
import com.example.config.model.square.SquareSendBean
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Writes a moment (built in code): its text and up to nine photos, each uploaded as soon as it is
 * picked. Post publishes it once every upload is done; on success the feed is refreshed and the
 * screen closes.
 */
class MomentSendFragment : BaseFragment() {
    private var input: EditText? = null
    private var photosView: TextView? = null
    private var picker: ActivityResultLauncher<*>? = null
    private val pending = ArrayList<String>()
    private val uploaded = ArrayList<MediaResource>()
    private var uploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        picker = SystemUtil.registerFragmentPicker(this, MAX_PHOTOS) { uris ->
            val context = context ?: return@registerFragmentPicker
            // Picked files are copied off the main thread, then uploaded one after another.
            ThreadUtils.runOnNetworkThread {
                val paths = uris.mapNotNull { FileUtil.copyUriToTempFile(context, it) }
                ThreadUtils.runOnMainThread {
                    pending.addAll(paths.take(MAX_PHOTOS - uploaded.size - pending.size - (if (uploading) 1 else 0)))
                    uploadNext()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(LinearLayout(context).apply {
            gravity = android.view.Gravity.CENTER_VERTICAL
            addView(Button(context).apply {
                text = "Back"
                singleClick { activity?.onBackPressed() }
            })
            addView(TextView(context).apply {
                text = "New moment"
                textSize = 18f
                setPadding(24, 0, 0, 0)
            })
        })
        input = EditText(context).apply { hint = "Share something" }
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        photosView = Button(context).apply {
            text = "Add photos"
            setPadding(32, 24, 32, 24)
            singleClick { picker?.let { SystemUtil.launchPicker(it, "PICK_IMAGE") } }
        }
        root.addView(photosView)
        root.addView(Button(context).apply {
            text = "Post"
            setPadding(32, 24, 32, 24)
            singleClick { post() }
        })
        return root
    }

    private fun showCount() {
        photosView?.text = "Add photos (" + uploaded.size + "/" + MAX_PHOTOS + ")"
    }

    private fun uploadNext() {
        if (uploading || pending.isEmpty()) return
        uploading = true
        val path = pending.removeAt(0)
        UploadService.getInstance().uploadMedia("", path, object : UploadService.TaskCallback {
            override fun onFailed(message: String) = ThreadUtils.runOnMainThread {
                uploading = false
                ToastUtil.show2("upload failed $message")
                uploadNext()
            }

            override fun onVideoUploaded(videoUrl: String) {}

            override fun onImageUploaded(imageUrl: String) = ThreadUtils.runOnMainThread {
                uploading = false
                uploaded.add(MediaResource().apply {
                    type = MediaTypeKeys.picture
                    cover = imageUrl
                })
                showCount()
                uploadNext()
            }

            override fun onProgress(progress: Long, total: Long) {}
        })
    }

    private fun post() {
        val text = input?.text?.toString()?.trim().orEmpty()
        if (uploading || pending.isNotEmpty()) {
            ToastUtil.show2("Please wait for the photos to upload")
            return
        }
        if (text.isEmpty() && uploaded.isEmpty()) return
        val bean = SquareSendBean().apply {
            content = text
            resourceList = ArrayList(uploaded)
            momentType = if (uploaded.isEmpty()) MediaTypeKeys.text else MediaTypeKeys.picture
        }
        ApiManager.addMoment(bean, object : Observer<CommonResponse> {
            override fun onSubscribe(d: Disposable) {
                disposables8?.add(d)
            }

            override fun onNext(t: CommonResponse) {
                if (t.code == 0) {
                    RxBus.get().post("SQUARE_REFRESH", "")
                    activity?.finish()
                } else {
                    ToastUtil.show2(t.msg ?: "")
                }
            }

            override fun onError(e: Throwable) = ToastUtil.show2("post failed")

            override fun onComplete() {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        UploadService.getInstance().stop()
    }

    companion object {
        private const val MAX_PHOTOS = 9

        fun newInstance(extras: Bundle?): MomentSendFragment = MomentSendFragment().apply { arguments = extras }
    }
}
