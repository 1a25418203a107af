/*
 * An onboarding screen collects a gender, a birthday, a display name and agreement to the terms.
 * It then stores the birthday, the age and the name locally, sends the name and gender to the
 * profile API without waiting for a reply, and routes adults to the home screen while showing an
 * under-18 popup to everyone else. Gender and birthday sit in mutable fields that the click
 * handlers and the date picker set, and the continue handler reads them. A separate path runs when
 * an image-pick result arrives: it stores the URI, compresses the image with Luban and uploads it
 * through UploadService. A single loading dialog is shown before compression and hidden when the
 * upload fails or succeeds.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.LoadingDialogUtils
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.TimeUtils
import com.example.config.ToastUtil
import com.example.config.Validator
import com.example.config.singleClick
import com.example.config.web.WebActivity

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.CacheKeys
import app.network.ApiManager
import picker.Matisse
import app.popup.PopupDialogs
import app.upload.TranscodeDirs
import app.upload.UploadService

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONObject

import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import com.match.live.matchx.R as AppR

class GuideSixActivity : GuideAbstractActivity() {
    override fun getPageName(): String = "Boot_page_7"


    override fun getLayoutId(): Int {
        return AppR.layout.ag
    }

    override fun initViews() {

    }

    /**
     * Defaults to male until a card is tapped; it is lowercased before being sent to setProfile.
     */
    var gender = "Male"
    /**
     * Stays empty until the date picker returns, and the continue handler refuses to proceed while
     * it is empty.
     */
    var birthday = ""
    /**
     * onActivityResult handles only results that carry this code, so a picker result is processed
     * only when it was requested with 188.
     */
    private val requestCode = 188
    /**
     * Intentionally empty; the button's look is driven by refreshContinueButton from the name
     * watcher and the checkbox listener.
     */
    override fun updateContinueButton() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the status-bar margin to the back button so it sits below the status bar without
        // tinting it.
        StatusBarUtil.applyStatusBarMarginNoColor(this, findViewById(R.id.back_iv))

        // The tapped card gets the selected background and its check icon, and the other card is
        // reset to the unselected pair, so only one gender shows as chosen.
        findViewById<ConstraintLayout?>(R.id.male_cl)?.singleClick {
            gender = "Male"
            it.setBackgroundResource(AppR.drawable.py)
            findViewById<ConstraintLayout?>(R.id.female_cl)?.setBackgroundResource(AppR.drawable.pv)
            findViewById<View?>(R.id.male_select_iv)?.setBackgroundResource(AppR.drawable.px)
            findViewById<View?>(R.id.female_select_iv)?.setBackgroundResource(AppR.drawable.pw)
        }
        findViewById<ConstraintLayout?>(R.id.female_cl)?.singleClick {
            gender = "Female"
            it.setBackgroundResource(AppR.drawable.py)
            findViewById<ConstraintLayout?>(R.id.male_cl)?.setBackgroundResource(AppR.drawable.pv)
            findViewById<View?>(R.id.female_select_iv)?.setBackgroundResource(AppR.drawable.px)
            findViewById<View?>(R.id.male_select_iv)?.setBackgroundResource(AppR.drawable.pw)
        }
        findViewById<TextView?>(R.id.select_age)?.singleClick {
            // The picked date is written unpadded, in the order year-month-day, to both the label
            // and the birthday field, e.g. 2000, 3, 7 becomes "2000-3-7"; TimeUtils later parses
            // that same string.
            PopupDialogs.showDatePicker(this) { year, month, day ->
                findViewById<TextView?>(R.id.select_age)?.text = "$year-$month-$day"
                this@GuideSixActivity.birthday = "$year-$month-$day"
            }
        }

        findViewById<TextView?>(R.id.tv_continue)?.singleClick {
            // Validation runs in a fixed order (birthday, terms, non-empty name, text check), and
            // the first failure shows a toast and stops the handler.
            if (birthday.isEmpty()) {
                ToastUtil.instance.show2("Please select your birthday")
                // A missing birthday reopens the picker directly as well as showing the toast.
                PopupDialogs.showDatePicker(this) { year, month, day ->
                    findViewById<TextView?>(R.id.select_age)?.text = "$year-$month-$day"
                    this@GuideSixActivity.birthday = "$year-$month-$day"
                }
                return@singleClick
            }

            // The check compares against false, so a layout without the checkbox (null) does not
            // block continuing.
            if (findViewById<CheckBox?>(R.id.terms_cb)?.isChecked == false) {
                ToastUtil.instance.show2("Agree our terms of use.")
                return@singleClick
            }

            val userName = findViewById<EditText?>(R.id.user_name)?.text.toString().trim()
            if (userName.isEmpty()) {
                ToastUtil.instance.show2("name cannot be empty")
                return@singleClick
            }

            // The name is lowercased before the Validator check, so the check sees
            // case-insensitive text.
            if (!Validator.isClean(userName.lowercase())) {
                ToastUtil.instance.show2("There is a violation of your text")
                return@singleClick
            }

            SpUtils.getDefault()
                .putString3(CacheKeys.CacheKeyHolder.instance.birthdayKey, birthday)
            // The age is stored as the whole-year difference from the birthday, is computed again
            // on the next line for the in-memory config, and is kept as a string in both places.
            SpUtils.getDefault()
                .putString3(CacheKeys.CacheKeyHolder.instance.ageKey,
                    TimeUtils.getYearDiff(birthday).toString())
            CommonConfig.INSTANCE.age = TimeUtils.getYearDiff(birthday).toString()

            // saveUserName re-reads the field untrimmed, so the stored name keeps any surrounding
            // spaces that the check above removed.
            saveUserName()

            // The request runs on the io scheduler with results on the main thread, and both
            // outcomes only produce debug toasts or logs; navigation below does not wait for it.
            ApiManager.api.setProfile(CommonConfig.INSTANCE.userId,
                userName,
                gender.lowercase(),
                CommonConfig.INSTANCE.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtil.instance.showDebug("guide save succeed")
                }, {
                    ToastUtil.instance.showDebug("guide save failed")
                    LogUtil.logInfoThrowable(GuideSevenActivity.TAG, "error", it)
                })
            // Adulthood is decided from the same birthday string; a non-adult gets no navigation.
            if (TimeUtils.isAdult(birthday)){

                val intent = Intent(this, HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK drops the guide activities, so back from Home
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)

                // JSONObject.put can throw JSONException, so tracking is wrapped and a failure
                // never blocks the redirect.
                try {
                    EventTracker.instance.trackClick(JSONObject().apply {
                        put(SensorsKeys.elementType, "BUTTON");
                        put(SensorsKeys.elementId, "lets_start");
                        put(SensorsKeys.elementResult, "REDIRECT");
                        put("page_url", getPageName())
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@singleClick
            } else {
                // The popup button reads "Quit" for logged-in users and "OK" otherwise, and the
                // callback closes every activity only in the logged-in case.
                PopupDialogs.showUnder18Popup(this,
                    if (CommonConfig.INSTANCE.isLoggedIn) "Quit" else "OK") {
                    if (!CommonConfig.INSTANCE.isLoggedIn) return@showUnder18Popup
                    AppManager.instance.closeAllActivities()
                }.show(findViewById<TextView>(R.id.tv_continue))
            }

        }

        findViewById<ImageView?>(R.id.back_iv)?.singleClick {
            finish()
        }

        findViewById<EditText?>(R.id.user_name)?.apply {
            // Prefills "Guest_" plus the first six device-id characters uppercased, e.g.
            // "a1b2c3d4" gives "Guest_A1B2C3"; substring(0, 6) needs an id of at least six
            // characters.
            val deviceId = DeviceId.instance.deviceId.substring(0, 6).uppercase()

            setText("Guest_$deviceId")
        }

        findViewById<EditText?>(R.id.user_name)?.apply {
            requestFocus()
        }
        findViewById<EditText?>(R.id.user_name)?.apply {
            // Puts the caret after the prefilled name so typing appends to it.
            setSelection(findViewById<EditText?>(R.id.user_name)?.text?.length!!)
        }

        // Every edit re-evaluates the continue button style from the current name and checkbox.
        findViewById<EditText>(R.id.user_name).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                refreshContinueButton()
            }
        })

        findViewById<TextView?>(R.id.terms_tv)?.apply {
            val str = SpannableString(text)
            // the last 13 characters of the text form the terms link
            str.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openTermsLink(CommonConfig.INSTANCE.userAgreementUrl())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isAntiAlias = true
                    ds.flags = Paint.UNDERLINE_TEXT_FLAG
                    // Colours the link text red.
                    ds.color = Color.parseColor("#FF4444")
                }
            }, str.length - 13, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span
            // only draws.
            movementMethod = LinkMovementMethod.getInstance()
            // The text is reassigned because the span lives on the SpannableString copy, not on
            // the original text.
            text = str
        }

        findViewById<CheckBox?>(R.id.terms_cb)?.setOnCheckedChangeListener { buttonView, isChecked ->
            refreshContinueButton()
        }

    }

    private fun refreshContinueButton() {
        // Changes only the background; the button stays clickable, and the continue handler
        // repeats these checks with toasts.
        if (findViewById<CheckBox?>(R.id.terms_cb)?.isChecked == true && findViewById<EditText?>(R.id.user_name)?.text.toString().trim().isNotEmpty()) {
            findViewById<TextView?>(R.id.tv_continue)?.setBackgroundResource(AppR.drawable.pt)
        } else {
            findViewById<TextView?>(R.id.tv_continue)?.setBackgroundResource(AppR.drawable.pq)
        }
    }

    private fun saveUserName() {
        var userName = findViewById<EditText?>(R.id.user_name)?.text?.toString()
        // An empty field falls back to the same guest name used for the prefill.
        if (userName.isNullOrEmpty()) {
            val deviceId = DeviceId.instance.deviceId.substring(0, 6).uppercase()
            userName = "Guest_${deviceId}"
        }
        CommonConfig.INSTANCE.userName = userName ?: ""
        SpUtils.getDefault().putString3(CacheKeys.CacheKeyHolder.instance.userNameKey, userName ?: "")
    }

    private fun openTermsLink(termsUrl: String) {
        val uri = Uri.parse(termsUrl)
        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Uses an external viewer when one resolves the URI, and otherwise opens the in-app
            // WebActivity with the URL under the "URL" extra.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val intent = Intent(this, WebActivity::class.java).apply {
                    val bundle = Bundle()
                    bundle.putString("URL", termsUrl)
                    this.putExtras(bundle)
                }
                startActivity(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // Only the first selected item is used.
            val imagePath = Matisse.obtainResult(data)[0]
            SpUtils.getDefault()
                .putString3(CacheKeys.CacheKeyHolder.instance.photoUriKey, imagePath.toString())

            try {
                EventTracker.instance.trackClick(JSONObject().apply {
                    put(SensorsKeys.elementType, "BUTTON");
                    put(SensorsKeys.elementId, "lets_start");
                    put(SensorsKeys.elementResult, "choose_pic_success");
                    put("page_url", getPageName())
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The dialog shown here is hidden on a compression error, on an upload failure or when
            // the image upload completes.
            showLoadingDialog("")
            // The string path argument is null; only the URI drives compression.
            transcodeImage(null , imagePath, requestCode)
        }
    }

    private fun transcodeImage(imagePath: String?, imagePath2: Uri, requestCode: Int) {
        // The target directory ends with a separator, so Luban's output files land inside it.
        val destinationPath =
            "${TranscodeDirs.getTranscodeDir(AppManager.instance.appContext)}${File.separator}"
        try {
            // ignoreBy(0) sets no size threshold, so the size check skips no file; the filter
            // excludes empty paths and paths ending in ".gif" from compression.
            Luban.with(this).load(imagePath2)
                .ignoreBy(0)
                .setTargetDir(destinationPath)
                .filter { path: String? ->
                    return@filter !(TextUtils.isEmpty(path) || path!!.lowercase()
                        .endsWith(".gif"))
                }.setCompressListener(object : OnCompressListener {
                    // The compressed file's path is cached under the image-path key before upload;
                    // a null file results in an empty path being passed on.
                    override fun onSuccess(file: File?) {
                        LogUtil.logDebug("transcode2:", "${file?.absolutePath}")

                        file?.apply {
                            path?.apply {
                                SpUtils.getDefault()
                                    .putString3(CacheKeys.CacheKeyHolder.instance.imagePathKey, path)
                            }
                        }

                        // The compressed file path goes in as the media path, along with the
                        // original URI string.
                        uploadVideo(file?.path ?: "", "$imagePath2", requestCode)
                    }

                    // An asynchronous compression failure hides the dialog and shows a toast.
                    override fun onError(throwable: Throwable) {
                    hideDialog()
                    ToastUtil.instance.show2("transcode img failed")
                }

                    override fun onStart() {
                        ToastUtil.instance.showDebug("start transcode")
                    }
                }).launch()
        } catch (throwable: Throwable) {
            // Catches exceptions thrown while building or launching the Luban request, as opposed
            // to the asynchronous onError path.
            hideDialog()
            ToastUtil.instance.show2("transcode img failed:${throwable.localizedMessage}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared upload service so an in-flight upload does not outlive this screen.
        UploadService.getInstance().stop()
    }

    private fun uploadVideo(videoPathParam: String, imagePath: String, requestCode: Int) {
        // Releases the shared service before starting, so a previous task does not remain
        // attached.
        UploadService.getInstance().release()
        UploadService.getInstance().uploadMedia("", videoPathParam, object : UploadService.TaskCallback {
            override fun onProgress(processSize: Long, allSize: Long) {}

            // A failure ends the flow with the dialog hidden and the error text shown.
            override fun onFailed(errorMsg: String) {
                hideDialog()
                ToastUtil.instance.show2("set icon failed $errorMsg")
            }

            override fun onVideoUploaded(videoUrl: String) {}

            override fun onImageUploaded(coverUrl: String) {
                // The dismiss is posted to the main thread because dialogs must be touched on the
                // UI thread.
                ThreadUtils.runOnMainThread {
                    hideDialog()
                }

                LogUtil.logDebug("upload", "onUploadVideoSucceed$coverUrl")
            }
        })
    }

    private fun hideDialog() {
        // Skips the dismiss once the activity is finishing or destroyed, so no dialog call is made
        // on a dead window.
        if (isFinishing || isDestroyed) return

        dialog?.dismiss()
    }

    /**
     * Created lazily on first use and reused afterwards, so repeated calls show the same dialog
     * instance.
     */
    private var dialog: Dialog? = null
    fun showLoadingDialog(message: String) {
        if (isFinishing || isDestroyed) return

        if (dialog == null) {
            dialog = LoadingDialogUtils.createLoadingDialog(this, message, false)
        }
        dialog!!.show()
    }
}
