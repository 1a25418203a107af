package picker

import androidx.activity.result.contract.ActivityResultContracts

/** The fallback picker for devices without the photo picker: launches the given Intent for an ActivityResult. */
typealias DocumentPickContract = ActivityResultContracts.StartActivityForResult
