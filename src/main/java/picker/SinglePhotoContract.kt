package picker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/** Picks one image and/or video through the system photo picker; null when nothing was picked. */
open class SinglePhotoContract : ActivityResultContract<SinglePhotoContract.VisualMediaType, Uri?>() {

    /** Which media the picker offers. */
    sealed class VisualMediaType(val mimeType: String?)
    object ImageOnly : VisualMediaType("image/*")
    object VideoOnly : VisualMediaType("video/*")
    object ImageAndVideo : VisualMediaType(null)

    companion object {
        /** The system photo picker (ACTION_PICK_IMAGES) exists from Android 13, or R with extension 2. */
        @SuppressLint("NewApi")
        @JvmStatic
        fun isAvailable(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)

        internal fun pickIntent(input: VisualMediaType): Intent =
            Intent(MediaStore.ACTION_PICK_IMAGES).apply { input.mimeType?.let { type = it } }
    }

    override fun createIntent(context: Context, input: VisualMediaType): Intent = pickIntent(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data ?: Matisse.obtainResult(intent).firstOrNull() else null
}
