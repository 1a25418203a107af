/*
 * Gathers Android helpers for opening other apps and URLs through intents, vibrating, reading the
 * SDK level and locale, measuring the screen, copying text and picking media. Intent launches are
 * guarded by resolveActivity, so an intent with no handler is dropped, or in openUrl shown in
 * WebActivity instead. Media picking takes two calls: registerActivityPicker or
 * registerFragmentPicker builds a launcher during setup, and launchPicker later sends it the input
 * that matches the contract it chose. Private callbacks turn each picker result into a List<Uri>
 * for the caller. The only mutable shared state is cachedLocale, which getLocale and setLocale
 * share.
 */
package com.example.config

import androidx.activity.result.contract.ActivityResultContracts
import picker.MultiplePhotosContract
import picker.SinglePhotoContract
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Vibrator
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.example.config.web.WebActivity
import java.util.Locale

/**
 * Callers reach every member through the single object instance, so members keep no state apart
 * from cachedLocale.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
object SystemUtil {

    /**
     * Holds the locale that getLocale returns, once set by setLocale or by getLocale's first
     * lookup.
     */
    private var cachedLocale: Locale? = null

    /**
     * Passing null clears the override, and the next getLocale call then reads the system locale
     * again.
     */
    fun setLocale(locale: Locale?){
        cachedLocale = locale
    }

    /**
     * The address is appended to "mailto:" without encoding, so the caller must pass an already
     * valid address.
     */
    fun sendEmail(activity: Activity, email: String) {
        val uri = Uri.parse("mailto:$email")
        uri?.let {
            val it =
                Intent(Intent.ACTION_SENDTO, uri)
            // If no app can handle the intent, the call returns without any feedback to the
            // caller.
            if (it.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(it)
            }
        }
    }

    /**
     * The "_u/" URL form combined with setPackage aims the intent at that one package. If the
     * package is not installed, resolveActivity returns null and nothing opens.
     */
    fun openInstagram(activity: Activity, instagramId: String) {
        val likeIng = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://instagram.com/_u/$instagramId")
        )
        likeIng.setPackage("com.instagram.android")
        if (likeIng.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(likeIng)
        }
    }

    /**
     * Uses AppManager's current activity rather than taking one as a parameter. If there is no
     * current activity, nothing happens.
     */
    fun openUrl(url: String) {
        val uri = Uri.parse(url)
        val activity = AppManager.getCurrentActivity()
        uri?.let{
            activity?.let {
                val it = Intent(Intent.ACTION_VIEW, uri)
                if (it.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(it)
                } else {
                    // No app handles the URL, so show it in the in-app browser
                    val web =
                        Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    // WebActivity receives the unchanged url string under the "URL" key.
                    bundle.putString("URL", url)
                    web.putExtras(bundle)
                    activity.startActivity(web)
                }
            }
        }
    }


    /**
     * Unlike openUrl, this has no in-app fallback. It returns true only when an external handler
     * was found and started.
     */
    fun tryOpenUrl(activity: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        uri?.let{
            val it = Intent(Intent.ACTION_VIEW, uri)
            if (it.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(it)
                return true
            }
        }
        return false
    }



    /**
     * The phone number is put into the query string as given. Because setPackage targets one app,
     * nothing opens when that app is missing.
     */
    fun openWhatsApp(activity: Activity, phoneNumber: String) {
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=$phoneNumber"))
        intent.setPackage("com.whatsapp")
        if (intent.resolveActivity((activity.packageManager)) != null) {
            activity.startActivity(intent)
        }
    }

    fun vibrate2() {
        val service = AppManager.appContext.getSystemService(Context.VIBRATOR_SERVICE)
        val vibrator = service as Vibrator
        // The pattern alternates off and on times in milliseconds: wait 100, vibrate 100, pause
        // 100, vibrate 1000, pause 100. The -1 repeat index plays it only once.
        vibrator.vibrate(longArrayOf(100, 100, 100, 1000, 100), -1)
    }


    /**
     * For example, on API 30, isSdkAtLeast(30) is true and isSdkAtLeast(31) is false.
     */
    fun isSdkAtLeast(desSdkVersion: Int): Boolean {
        return getSdkVersion() >= desSdkVersion
    }

    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }


    /**
     * Always reads the system default and ignores cachedLocale, so it can differ from
     * getLocale().language after setLocale.
     */
    fun getLanguage(): String {
        val locale: Locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault()[0]
        }
        return locale.language
    }


    /**
     * Only the first call without an override queries the system. Later system locale changes are
     * not seen until setLocale(null).
     */
    fun getLocale(): Locale {
        cachedLocale?.let { return it }
        val locale: Locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault()[0]
        }
        // Caching here means that later calls return this same locale even if the device language
        // changes.
        cachedLocale = locale
        return cachedLocale!!
    }

    fun getStoragePermissions(): Array<out String?> {
        return arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    /**
     * Reports the full physical display height in pixels on API 17 and later.
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return getDisplayHeight(wm)
    }


    fun getDisplayHeight(windowManager: WindowManager): Int {
        // Stays 0 when the reflective call below throws, so callers may receive 0 on API 14 to 16.
        var h = 0
        val display = windowManager.defaultDisplay
        // The branches are exclusive by API level: 14 to 16 use reflection, 17 and later use
        // getRealSize, and below 14 use getMetrics.
        if (isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && !isSdkAtLeast(
                Build.VERSION_CODES.JELLY_BEAN_MR1
            )) {
            // getRawHeight is hidden on these versions, so it is called by reflection
            try {
                h = Display::class.java.getDeclaredMethod("getRawHeight").invoke(display) as Int
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            val pt = Point()
            display.getRealSize(pt)
            h = pt.y
        } else {
            // Only reached below API 14. Here heightPixels is the app's display metrics value
            // rather than the raw panel size.
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            h = metrics.heightPixels
        }
        return h
    }

    /**
     * Width counterpart of getScreenHeight, with the same API-level branches and the same
     * 0-on-failure case.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return getDisplayWidth(wm)
    }

    fun getDisplayWidth(windowManager: WindowManager): Int {
        var width = 0
        val display = windowManager.defaultDisplay
        if (isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && !isSdkAtLeast(
                Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // getRawWidth is hidden on these versions, so it is called by reflection
            try {
                width = Display::class.java.getDeclaredMethod("getRawWidth").invoke(display) as Int
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            val pt = Point()
            display.getRealSize(pt)
            width = pt.x
        } else {
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            width = metrics.widthPixels
        }
        return width
    }
    /**
     * Registration has to happen while the activity is being set up, before it reaches STARTED,
     * because the ActivityResult API rejects later registration. The returned launcher must then
     * be passed to launchPicker.
     */
    fun registerActivityPicker(
        activity: ComponentActivity,
        maxItems: Int,
        selectedURI: (List<Uri>)->Unit
    ): ActivityResultLauncher<*> {


        return if (SinglePhotoContract.isAvailable(AppManager.appContext)) {
            // Exactly 1 selects the single picker, and every other value, including 0 or
            // negatives, goes to MultiplePhotosContract. The StartActivityForResult fallback ignores
            // maxItems and delivers at most one Uri.
            if (maxItems == 1) {
                activity.registerForActivityResult(SinglePhotoContract()) {
                    onActivitySingleUri(selectedURI, it)
                }
            } else {
                activity.registerForActivityResult(MultiplePhotosContract(maxItems = maxItems)) {
                    onActivityMultipleUris(selectedURI, it)
                }
            }
        } else {
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(selectedURI, it)
            }
        }
    }

    fun registerFragmentPicker(
        fragment: Fragment,
        maxItems: Int,
        selectedURI: (List<Uri>)->Unit
    ): ActivityResultLauncher<*> {


        // Same contract choice as registerActivityPicker, but routed to the fragment callbacks.
        // The fragment must register before it is started.
        return if (SinglePhotoContract.isAvailable(AppManager.appContext)) {
            if (maxItems == 1) {
                fragment.registerForActivityResult(SinglePhotoContract()) {
                    onFragmentSingleUri(selectedURI, it)
                }
            } else {
                fragment.registerForActivityResult(MultiplePhotosContract(maxItems = maxItems)) {
                    onFragmentMultipleUris(selectedURI, it)
                }
            }
        } else {
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onFragmentResult(selectedURI, it)
            }
        }
    }

    /**
     * The launcher is expected to come from one of the register functions. Its input type is
     * picked by the same isAvailable check, so a picker contract receives a SinglePhotoContract
     * value and the fallback receives an Intent.
     */
    fun launchPicker(
        launcher: ActivityResultLauncher<*>,
        type: String
    ) {
        // The star-typed launcher is cast unchecked. A launcher of any other input type would fail
        // only when launch runs.
        @Suppress("UNCHECKED_CAST")
        val launch = launcher as ActivityResultLauncher<Any>

        // Any type string other than "PICK_IMAGE" or "PICK_VIDEO" falls into the else branch and
        // asks for both images and videos.
        if (SinglePhotoContract.isAvailable(AppManager.appContext)) {
            when (type) {
                "PICK_IMAGE" -> {
                    launch.launch(
                        SinglePhotoContract.ImageOnly
                    )
                }
                "PICK_VIDEO" -> {
                    launch.launch(
                        SinglePhotoContract.VideoOnly
                    )
                }
                else -> {
                    launch.launch(
                        SinglePhotoContract.ImageAndVideo
                    )
                }
            }
        } else {
            // Fallback path for the StartActivityForResult launcher. Each branch builds an
            // ACTION_PICK intent narrowed by MIME type.
            when (type) {
                "PICK_IMAGE" -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    launch.launch(intent)
                }
                "PICK_VIDEO" -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "video/*"
                    launch.launch(intent)
                }
                else -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "*/*"
                    intent.putExtra(
                        Intent.EXTRA_MIME_TYPES
                        , arrayOf("image/*", "video/*")
                    )
                    launch.launch(intent)
                }
            }
        }

    }

    /**
     * A null Uri means the user dismissed the picker. That case is only logged, and selectedURI is
     * not called.
     */
    private fun onActivitySingleUri(selectedURI: (List<Uri>)->Unit, uri: Uri?){
        if (uri != null) {
            selectedURI.invoke(listOf(uri))
        } else {
            "PhotoPicker".logError("TAG--->No media selected")
        }
    }

    /**
     * Passes the list on unchanged, so the caller may receive an empty list. Only null is treated
     * as no selection.
     */
    private fun onActivityMultipleUris(selectedURI: (List<Uri>)->Unit, list: List<Uri>?){
        if (list != null) {
            selectedURI.invoke(list)
        } else {
            "PhotoPicker".logError("TAG--->No media selected")
        }
    }

    /**
     * Cancelled or failed results are ignored without a log. With RESULT_OK, only the single data
     * Uri is read, so the caller gets at most one item here.
     */
    private fun onActivityResult(
        selectedURI: (List<Uri>)->Unit,
        result: ActivityResult
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            "PhotoPicker".logDebug("TAG--->相册回调 data=" + result + " c=" + result.data)
            if (result.data?.data != null){
                // The double-bang operators cannot throw, because the line above already checked
                // data?.data for null.
                val uris = listOf(result.data!!.data!!)
                selectedURI.invoke(uris)
            } else {
                "PhotoPicker".logError("TAG--->No media selected")
            }
        }
    }
    /**
     * Fragment-side copies of the activity callbacks, with the same null and logging behaviour.
     */
    private fun onFragmentSingleUri(selectedURI: (List<Uri>)->Unit, uri: Uri?){
        if (uri != null) {
            selectedURI.invoke(listOf(uri))
        } else {
            "PhotoPicker".logError("TAG--->No media selected")
        }
    }

    private fun onFragmentMultipleUris(selectedURI: (List<Uri>)->Unit, list: List<Uri>?){
        if (list != null) {
            selectedURI.invoke(list)
        } else {
            "PhotoPicker".logError("TAG--->No media selected")
        }
    }

    private fun onFragmentResult(
        selectedURI: (List<Uri>)->Unit,
        result: ActivityResult
    ) {
        // A result that is not RESULT_OK is dropped without calling selectedURI.
        if (result.resultCode == Activity.RESULT_OK) {
            "PhotoPicker".logDebug("TAG--->相册回调 data=" + result + " c=" + result.data)
            if (result.data?.data != null){
                val uris = listOf(result.data!!.data!!)
                selectedURI.invoke(uris)
            } else {
                "PhotoPicker".logError("TAG--->No media selected")
            }
        }
    }
    enum class InstallOption {
        AUTO, EXTERNAL, INTERNAL, ERROR
    }

    private const val TAG = "SystemUtil"
    private const val BUILD_PROP_PATH = "/system/build.prop"
    private const val MIUI_VERSION_KEY = "ro.miui.ui.version.code"

    fun isEnabled(): Boolean {
        return true
    }

    /**
     * The clip label is empty and the content goes in as plain text, replacing whatever was on the
     * primary clip before.
     */
    fun copyToClipboard(content: String, context: Context) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("", content)
        cmb.setPrimaryClip(clipData)
    }
}
