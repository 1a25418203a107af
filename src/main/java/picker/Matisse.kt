package picker

import android.content.Intent
import android.net.Uri

/** Reads the picked media out of a picker result. */
object Matisse {
    /** The picked URIs: every clip item, else the single data URI; empty when there is none. */
    @JvmStatic
    fun obtainResult(data: Intent?): List<Uri> {
        val clip = data?.clipData
        if (clip != null) return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        return listOfNotNull(data?.data)
    }
}
