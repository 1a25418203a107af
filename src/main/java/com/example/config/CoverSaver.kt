package com.example.config

import android.graphics.Bitmap
import java.io.File

/** Saves a video's cover frame as a JPEG in the cache folder and reports its path or the failure. */
object CoverSaver {
    @JvmStatic
    fun saveCover(bitmap: Bitmap, onSaved: (String, File) -> Unit, onFailed: (String?) -> Unit) {
        val dir = File(AppManager.getContext().cacheDir, "covers").apply { mkdirs() }
        val file = File(dir, "cover_" + System.currentTimeMillis() + ".jpg")
        try {
            if (!file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }) {
                throw java.io.IOException("Bitmap compression failed")
            }
        } catch (e: Exception) {
            onFailed(e.message)
            return
        }
        onSaved(file.absolutePath, file)
    }
}
