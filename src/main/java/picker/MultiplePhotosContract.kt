package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/** Picks up to maxItems images and/or videos through the system photo picker; empty when cancelled. */
class MultiplePhotosContract(private val maxItems: Int) :
    ActivityResultContract<SinglePhotoContract.VisualMediaType, List<Uri>>() {

    override fun createIntent(context: Context, input: SinglePhotoContract.VisualMediaType): Intent =
        SinglePhotoContract.pickIntent(input).apply {
            if (maxItems > 1) putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        if (resultCode == Activity.RESULT_OK) Matisse.obtainResult(intent) else emptyList()
}
