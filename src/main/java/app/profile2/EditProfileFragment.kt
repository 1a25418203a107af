/*
 * Lets the user edit an avatar, nickname, age and country, starting from values read from SpUtils
 * and CommonConfig. A picked image goes from the picker registered in onCreate to transcodeImage,
 * which compresses it. uploadAvatar then uploads the result and has the server check it with
 * detectAvatar before the shown avatar changes. Text watchers and the country row set needsSave,
 * which handleBack uses to choose between a save prompt and finishing at once. saveProfile writes
 * every field back to SpUtils and CommonConfig, then calls setProfile and finishes the activity
 * whatever the outcome; one loading dialog is shared by the upload and save paths.
 */
package app.profile2

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.CacheKeys
import app.network.ApiManager
import app.upload.TranscodeDirs
import app.upload.UploadService

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.LoadingDialogUtils
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.hwangjr.rxbus.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Locale

import lover.heart.date.sweet.sweetdate.R

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The edit state lives in fields that are filled when the instance is constructed, so they reflect
 * storage at that moment, not when the view is later created.
 */
class EditProfileFragment : BaseFragment() {
    companion object {
        /**
         * Takes no arguments; all starting values come from SpUtils and CommonConfig rather than
         * from a Bundle.
         */
        fun create(): EditProfileFragment = EditProfileFragment()
    }

    /**
     * Set true by edits to nickname or age and by tapping the country row; only handleBack reads
     * it, since the on-screen back button calls confirmExit directly.
     */
    private var needsSave: Boolean = false
    /**
     * Assigned in onCreate; openImagePicker does nothing while it is still null.
     */
    private var imagePicker: ActivityResultLauncher<out Any>? = null
    /**
     * Built on first use in showCountryPicker and reused, so later openings show the same list.
     */
    private var countryPicker: OptionsPickerView<String>? = null
    /**
     * Created once by showLoading and reused, so every later call shows the dialog with the
     * message given the first time.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Source shown by loadAvatar; after a successful upload it holds the picked image's Uri
     * string, and saveProfile writes it back under avatarKey.
     */
    private var avatarUrl = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.avatarKey(), "")
    private var backgroundUrl = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.backgroundKey(), "")
    /**
     * Remote URL returned by the upload, read from and written back to videoKey; saveProfile
     * prefers it over avatarUrl and it is the only avatar value sent to setProfile.
     */
    private var uploadedAvatarUrl = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.videoKey(), "")
    /**
     * Never changed here; when non-empty, saveProfile uses it instead of backgroundUrl for the bg
     * extra and CommonConfig.
     */
    private var backgroundFallback = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.backgroundFallbackKey(), "")
    /**
     * With no name saved here, the name the Me page shows. substring(0, 6) throws if the device id
     * is shorter than six characters. The same guest name is rebuilt in saveProfile when the
     * nickname is empty.
     */
    private var nickname = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.nicknameKey(), CommonConfig.get().nickname.ifEmpty { "Guest_" + DeviceId.instance.deviceId.substring(0, 6).uppercase(
            Locale.getDefault()
        ) })
    /**
     * Set only by the country picker and saved under countryKey; it is not passed to setProfile.
     */
    private var country = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.countryKey(), "")
    private var signature = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.signatureKey(), "")
    /**
     * Kept as the raw typed text, with no range or format check before it is saved or sent.
     */
    private var age = SpUtils.getDefault()
        .getString(CacheKeys.CacheKeyHolder.ageKey(), "")


    /**
     * Only the first picker column is used; for example, selecting the third row gives options1 =
     * 2 and sets country to "Malaysia". If the view is gone, only the field changes.
     */
    private fun showCountryPicker() {

        if (countryPicker == null) {
            val countries = ArrayList<String>().apply {
                addAll(
                    arrayOf(
                        "India",
                        "Saudi Arabia",
                        "Malaysia",
                        "USA",
                        "Ghana",
                        "UAE",
                        "Indonesia",
                        "Others"
                    )
                )
            }

            countryPicker = OptionsPickerBuilder(context) { options1, option2, options3, v ->
                country = countries[options1]

                view?.findViewById<TextView>(R.id.et_country)?.text = country
            }.build()
            // A single list gives a one-column picker, which is why option2 and options3 are
            // ignored in the callback.
            countryPicker?.setPicker(countries)
        }
        countryPicker?.show()

    }
    /**
     * "yes" saves, and the activity finishes when the save request completes; "cancel" finishes at
     * once and discards edits. Dismissing the dialog any other way leaves the user on the screen.
     */
    private fun showExitDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Hello")
        builder.setMessage("Save your profile ...")
        builder.setPositiveButton("yes") { di, i ->
            saveProfile()
            // saveProfile only starts an asynchronous request, so the dialog closes while the save
            // is still running.
            di?.dismiss()
        }
        builder.setNegativeButton("cancel") { di, i ->
            activity?.finish()
        }
        builder.show()
    }
    private fun confirmExit() {
        showExitDialog()
    }
    /**
     * Values starting with "http" are loaded through CacheKeyGlideUrl; anything else, such as a
     * picked content Uri string, is passed to Glide as it is. If avatarUrl is null or the view has
     * no avatar, nothing is loaded.
     */
    private fun loadAvatar() {
        if (avatarUrl != null && view?.findViewById<ImageView>(R.id.avatar) != null) {
            if (avatarUrl!!.startsWith("http")) {
                GlideUtil.getRequestManager(AppManager.instance.appContext)
                    .load(CacheKeyGlideUrl(avatarUrl))
                    .transform(BorderTransform(requireContext()))
                    .into(view?.findViewById(R.id.avatar)!!)
            } else {
                GlideUtil.getRequestManager(AppManager.instance.appContext)
                    .load(avatarUrl)
                    .transform(BorderTransform(requireContext()))
                    .into(view?.findViewById<ImageView>(R.id.avatar)!!)
            }
        }
    }
    /**
     * url is the compressed file path to upload, and mediaUrl is the original picker Uri kept for
     * local display. The shared UploadService is released first, before the new upload starts.
     */
    private fun uploadAvatar(url: String?, mediaUrl:String?) {
        UploadService.getInstance().release()
        UploadService.getInstance().uploadMedia(
            "",
            url,
            object : UploadService.TaskCallback {
                override fun onImageUploaded(liveUrl: String?) {
                    // A non-null URL is accepted only when detectAvatar answers with code 0. Any
                    // other code shows response.msg, or the default string when msg is null.
                    if(liveUrl != null){
                        ApiManager.api
                            .detectAvatar(liveUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                if (response.code == 0) {
                                    // keep the local image for display and the uploaded one for the server
                                    avatarUrl = mediaUrl ?: ""
                                    uploadedAvatarUrl = liveUrl
                                    ThreadUtils.runOnMainThread {
                                        dismissLoading()
                                        loadAvatar()
                                    }
                                } else {
                                    // Fragment resources need an attached context, so the toast is
                                    // skipped after detach while the dialog is still dismissed.
                                    if (context != null) {
                                        val defaultErrorMessage = resources.getString(com.match.live.matchx.R.string.aac)
                                        val errorMessage = response.msg ?: defaultErrorMessage
                                        ToastUtil.instance.show2(errorMessage)
                                    }
                                    dismissLoading()

                                }
                            }, { e ->
                                if (context != null) {
                                    val defaultErrorMessage = resources.getString(com.match.live.matchx.R.string.aac)
                                    ToastUtil.instance.show2(defaultErrorMessage)
                                }
                                dismissLoading()
                            })
                    }
                    // A null URL closes the dialog without telling the user anything.
                    if(liveUrl == null){
                        dismissLoading()
                    }
                    LogUtil.logDebug("upload", "onUploadVideoSucceed" + liveUrl);
                }

                override fun onVideoUploaded(videoUrl: String?) {
                }

                override fun onProgress(uploaded: Long, total: Long) {
                }
                // Shows the upload service's reason text with the failure toast.
                override fun onFailed(failReason: String?) {
                    dismissLoading()
                    ToastUtil.instance.show2("set icon failed $failReason")
                }
            }
        )
    }

    /**
     * Compresses the picked image into the transcode directory and hands the compressed path, plus
     * the original Uri string, to uploadAvatar. ignoreBy(0) sets a 0 KB threshold, so no file is
     * too small to be compressed.
     */
    private fun transcodeImage(videoUrl:String?,url: Uri) {
        val outputDir: String =
            TranscodeDirs.getTranscodeDir(AppManager.instance.appContext)+ File.separator
        // Only failures thrown while setting up or launching are caught here; failures during
        // compression arrive through onError.
        try {
            Luban.with(context)
                .load(url)
                .ignoreBy(0)
                .setTargetDir(outputDir)
                // skip empty paths and GIFs
                .filter { transcodePath ->
                    !TextUtils.isEmpty(transcodePath) && !transcodePath.lowercase(Locale.getDefault())
                        .endsWith(".gif")
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        LogUtil.logDebug("transcode2:", "" + file?.absolutePath)
                        // A null file becomes an empty path that is still handed to the upload.
                        uploadAvatar(file?.path?:"", url.toString())
                    }

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        ToastUtil.instance.show2("transcode img failed")
                        dismissLoading()
                    }

                    override fun onStart() {
                        ToastUtil.instance.showDebug("start transcode")

                    }
                }).launch()

        } catch (e: Throwable) {
            dismissLoading()
            ToastUtil.instance.show2("transcode img failed:" + e.localizedMessage)
        }
    }
    /**
     * Posts the update event, then sets result code 1111 with the icon, nickname and bg extras
     * before finish, so the caller receives them. The dialog is dismissed while the activity is
     * still alive.
     */
    private fun finishWithResult(intent: Intent) {
        RxBus.get().post("UPDATE_EDIT_PROFILE", "");
        activity?.setResult(1111, intent)
        dismissLoading()
        activity?.finish()
    }
    /**
     * Dismisses only while the fragment is attached and its activity is neither finishing nor
     * destroyed, because a dialog's window cannot be dismissed cleanly after that.
     */
    private fun dismissLoading() {
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            loadingDialog?.dismiss()
        }
    }
    private fun bindProfile() {
        // This local value shadows the avatarUrl field. It is read before refreshProfile runs, so
        // it shows the avatar CommonConfig held before the refresh.
        val avatarUrl = CommonConfig.get().avatarUrl
        CommonConfig.get().refreshProfile()
        LogUtil.logDebug("profile", "avatar:" + (view?.findViewById<ImageView>(R.id.avatar)))

        if (avatarUrl.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppManager.instance.appContext)
                .load(com.match.live.matchx.R.drawable.default_icon_round)
                .transform(BorderTransform(requireContext()))
                .placeholder(com.match.live.matchx.R.drawable.default_icon_round)
                .error(com.match.live.matchx.R.drawable.default_icon_round)
                .into(view?.findViewById<ImageView>(R.id.avatar)!!)
        } else {
            GlideUtil.getRequestManager(AppManager.instance.appContext)
                .load(CacheKeyGlideUrl(avatarUrl))
                .transform(BorderTransform(AppManager.instance.appContext))
                .placeholder(com.match.live.matchx.R.drawable.default_icon_round)
                .error(com.match.live.matchx.R.drawable.default_icon_round)
                .into(view?.findViewById<ImageView>(R.id.avatar)!!)
        }


        // The text is set before the watcher is attached, so filling in the stored value does not
        // mark the form as needing a save.
        view?.findViewById<EditText>(R.id.et_nickname)?.setText(nickname)

        view?.findViewById<EditText>(R.id.et_nickname)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every change, including clearing the field, marks the form; an empty nickname is
            // replaced with the guest name at save time.
            override fun afterTextChanged(s: Editable?) {
                nickname = s.toString()
                setNeedsSave(true)
            }
        })



        // The country has no watcher, because tapping its row already sets needsSave.
        view?.findViewById<TextView>(R.id.et_country)?.text = country
        view?.findViewById<EditText>(R.id.et_age)?.setText(age)

        view?.findViewById<EditText>(R.id.et_age)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                age = s.toString()
                setNeedsSave(true)
            }
        })
    }
    /**
     * Example: with no upload, uploadedAvatarUrl is "", so icon is avatarUrl and bg is
     * backgroundUrl when backgroundFallback is empty. After an upload, icon becomes the remote
     * URL.
     */
    private fun saveProfile() {
        showLoading("");

        // isNullOrEmpty also covers null, so nickname is non-null by the time nickname!! is passed
        // to setProfile.
        if ( this.nickname.isNullOrEmpty()){
            this.nickname ="Guest_" + DeviceId.instance.deviceId.substring(0, 6).uppercase(
                Locale.getDefault()
            )
        }
        val bg = if(backgroundFallback.isNullOrEmpty()){
            backgroundUrl
        }else{backgroundFallback}
        // prefer the uploaded image over the local one
        val icon = if(uploadedAvatarUrl.isNullOrEmpty()){
            avatarUrl
        }else{uploadedAvatarUrl}
        // Local storage and CommonConfig are updated before the network call, so they keep the
        // edits even if setProfile fails.
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.avatarKey(), avatarUrl ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.backgroundKey(), backgroundUrl ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.videoKey(), uploadedAvatarUrl ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.backgroundFallbackKey(), backgroundFallback ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.nicknameKey(), nickname ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.countryKey(), country ?: "")
        SpUtils.getDefault().putString(CacheKeys.CacheKeyHolder.ageKey(), age ?: "")
        val intent = Intent().apply {
            putExtra("icon", icon)
            putExtra("nickname", nickname)
            putExtra("bg", bg)
        }

        CommonConfig.get().nickname = nickname?:""
        CommonConfig.get().backgroundUrl = bg?:""
        CommonConfig.get().avatarUrl = icon?:""
        CommonConfig.get().age = age?:""

        // Only the uploaded avatar URL is sent, and it is empty when nothing was
        // uploaded.
        ApiManager.api.setProfile(
            uploadedAvatarUrl?:"",
            nickname!!,
            "",
            age?:""
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success and error both finish with the same intent; a failed request shows no
                // message.
                finishWithResult(intent)
            }, {
                finishWithResult(intent)
            })
    }

    /**
     * The public setters change fields only; they neither refresh the views nor set needsSave.
     */
    fun setAge(age: String?) {
        this.age = age
    }

    fun setNickname(nickname: String?) {
        this.nickname = nickname
    }


    fun setAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    fun setUploadedAvatarUrl(uploadedAvatarUrl: String?) {
        this.uploadedAvatarUrl = uploadedAvatarUrl
    }

    fun setNeedsSave(needsSave: Boolean) {
        this.needsSave = needsSave
    }

    /**
     * The context is cast without a check, so the fragment must be attached to an Activity when
     * this is called.
     */
    fun showLoading(msg: String) {
        val activity = context as Activity
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogUtils.createLoadingDialog(context!!, msg, false)
            }
            loadingDialog!!.show()
        }
    }
    /**
     * With unsaved edits, asks whether to save; otherwise finishes straight away.
     */
    fun handleBack() {
        if (needsSave) {
            confirmExit()
        } else {
            activity?.finish()
        }
    }
    override fun onActivityCreated(savedState: Bundle?) {
        super.onActivityCreated(savedState)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The callback uses the first Uri, so it relies on the picker returning at least one. It
        // opens the loading dialog before compression starts, and the upload chain closes it.
        imagePicker = SystemUtil.registerFragmentPicker(this, 1)
        {
            val resUri = it[0]
            showLoading("")
            transcodeImage(
                null,
                resUri
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, containerView: ViewGroup?,
        savedState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(com.match.live.matchx.R.layout.ej, containerView, false)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared UploadService that uploadAvatar released and reused.
        UploadService.getInstance().stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
       activity?.let { activity ->
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
            // The status-bar gap height is changed in place before the first layout pass, so the
            // new height applies when the view is first measured.
            val gapLineLayout = requireView().findViewById<View>(R.id.gap_line1)
            val layoutParams = gapLineLayout.layoutParams
            layoutParams.height = statusBarHeight
        }
        view.findViewById<ConstraintLayout>(R.id.avatar_layout)?.singleClick {
            openImagePicker()
        }

        view.findViewById<ImageView>(R.id.back)?.singleClick {
            confirmExit()
        }
        // Needs the created view, because it looks up the avatar and text fields from it.
        bindProfile();

        view.findViewById<ConstraintLayout>(R.id.country_layout)?.singleClick {
            showCountryPicker()
            setNeedsSave(true)
        }

        // Saves whether or not needsSave is set.
        view.findViewById<ImageView>(R.id.save)?.singleClick {
            saveProfile()
        }
    }

    /**
     * Returns early when detached; otherwise hands the registered launcher to SystemUtil with the
     * "PICK_IMAGE" tag.
     */
    fun openImagePicker() {
        if (context == null) return
        imagePicker?.apply {
            SystemUtil.launchPicker(this, "PICK_IMAGE")
        }
    }
}
