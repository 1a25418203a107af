/*
 * Image entry with local Uri, compressed path, URL and status; isAddItem is true while the Uri is
 * null.
 */
package com.example.config.model.square

import android.net.Uri

import java.io.Serializable

class SquareImage : Serializable {
    var localImageUri: Uri? = null
    var compressPath: String? = null
    var url: String? = null
    var scheduleStatus: String? = null

    val isAddItem: Boolean
        get() = localImageUri == null
}
