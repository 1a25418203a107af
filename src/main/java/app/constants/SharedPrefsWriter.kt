/*
 * Saves a SharedPreferences editor's changes, using asynchronous apply on newer platforms and a
 * background commit otherwise.
 */
package app.constants

import android.annotation.TargetApi
import android.content.SharedPreferences
import android.os.Build
import com.example.config.SystemUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SharedPrefsWriter {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun commitEditor(editor: SharedPreferences.Editor) {
        editor.commit()
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    fun persist(editor: SharedPreferences.Editor) {
        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            editor.apply()
        } else {
            // The single-thread executor runs commits one at a time, in submission order, and
            // keeps the blocking write off the caller's thread.
            executor.execute { commitEditor(editor) }
        }
    }
}
