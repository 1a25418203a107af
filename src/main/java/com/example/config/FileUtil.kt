/*
 * Groups file helpers. They copy assets into a folder on a background thread, build a timestamped
 * JPEG path, add up file or folder sizes, find or add a MediaStore image entry for a file, reduce
 * a URL to its path, and copy a content Uri into a temporary file. createImageFile caches its base
 * directory in a companion field on the first call and reuses it afterwards. Errors are mostly
 * caught and printed, then turned into null, 0, an early return or the unchanged input rather than
 * thrown.
 */
package com.example.config

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileUtil {
    companion object {
        /**
         * Filled on the first createImageFile call; the folder name is appended to it with no
         * separator added.
         */
        private var basePath:String?=null
        /**
         * Copies each named asset into dir and skips names that already exist there. The first
         * IOException ends the whole loop, so later files are not copied and loadSuccess is never
         * called.
         */
        private fun copyAssets(
            filenames: Array<String>,
            loadSuccess: () -> Unit,
            dir: String,
            context: Context
        ) {
            // One 4 KB buffer is reused for every file in the loop.
            val buffer = ByteArray(1024 * 4)
            for (filename in filenames) {
                try {
                    val target = "$dir/$filename"
                    val targetFile = File(target)
                    // An existing file is kept whatever its size or content.
                    if (targetFile.exists()) continue
                    context.assets.open(filename).use { inputStream ->
                        FileOutputStream("$dir/$filename").use { outputStream: OutputStream ->
                            var count: Int
                            // read returns -1 at end of stream, so any non-positive count ends the
                            // copy.
                            while (inputStream.read(buffer).also { count = it } > 0) {
                                outputStream.write(buffer, 0, count)
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
            }
            // When run through copyAssetsAsync this runs on the worker thread, so any UI work in
            // the callback has to move to the main thread.
            loadSuccess()
        }

        // 异步拷贝
        fun copyAssetsAsync(
            context: Context,
            dir: String,
            files: Array<String>,
            loadSuccess: () -> Unit
        ) {
            // Starts a new plain thread for each call; completion is signalled only through
            // loadSuccess.
            Thread { copyAssets(files, loadSuccess, dir, context) }.start()
        }

        /**
         * Creates a timestamped image file in the given folder under the camera directory.
         */
        fun createImageFile(folderName: String): File? {
            return try {
                if (basePath == null) {
                    basePath = DirectoryUtils.getDirectory("Camera")
                }

                val storageDir = File("$basePath$folderName")
                val path: String

                // Create the storage directory if it does not exist
                if (!storageDir.exists()) {
                    // Both branches give the same path, so a failed mkdirs is not reported here
                    // and only surfaces when the file is later written.
                    path = if (storageDir.mkdirs()) {
                        storageDir.absolutePath
                    } else {
                        storageDir.absolutePath
                    }
                } else {
                    path = storageDir.absolutePath
                }
                // The name has one-second resolution, so two calls within the same second in the
                // same folder return the same file name.
                val timeInName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val imageFileName = "IMG_$timeInName.jpg"
                // Only a File object is returned; nothing is created on disk.
                File(path + File.separator + imageFileName)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        /**
         * Returns 0 for an empty or missing path. For a directory, the result starts from the
         * directory entry's own length and adds each child recursively. For example, a folder
         * holding two 100-byte files gives its own length plus 200.
         */
        fun getFileSize(path: String): Long {
            if (TextUtils.isEmpty(path)) return 0
            val file = File(path)
            if (!file.exists()) return 0
            var totalSize: Long = file.length()
            if (file.isDirectory) {
                val fs = file.listFiles()
                if (fs != null)
                    for (f in fs) {
                        try {
                            val filePath = f.absolutePath
                            totalSize += getFileSize(filePath)
                        } catch (e: StackOverflowError) {
                            e.printStackTrace()
                            return 0
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                            return 0
                        }
                    }
            }
            return totalSize
        }
        /**
         * Looks up the image row whose DATA column equals the file's absolute path and builds a
         * content Uri from its id. If there is no row and the file exists, it inserts one with
         * only DATA set and returns the inserted Uri. A missing file or an exception gives null.
         */
        fun getMediaStoreUri(
            context: Context,
            videoFile: File
        ): Uri? {
            try {
                val filePath = videoFile.absolutePath
                val cursor: Cursor? = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID),
                    MediaStore.Video.Media.DATA + "=? ", arrayOf(filePath), null
                )
                cursor.use {
                if (cursor != null && cursor.moveToFirst()) {
                    // The projection holds only the id column, so this reads the single returned
                    // column of the first match.
                    val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                    // The Uri is built from a fixed external-images base plus the numeric id, e.g.
                    // id 42 gives that base followed by /42.
                    var baseUri = Uri.parse("content://media/external/images/media")
                    return Uri.withAppendedPath(baseUri, "" + id)
                } else {

                    /**
                     * the file is not in system media. insert file to MediaStore.
                     */
                    if (videoFile.exists()) {
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.DATA, filePath)
                        return context.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                    }
                }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }
        fun normalizeUrl(url: String?): String? =
            try {
                if (url!=null&&url?.length!=0){
                    URL(url).path
                }else {
                    url
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                url
            }
        /**
         * Copies the Uri's bytes into a new file named "im" plus the current milliseconds plus
         * ".bat" in the IMAGESRC directory and returns its path. If the resolver gives no stream,
         * the empty file's path is still returned. Any exception is printed, sent to Bugly and
         * gives null.
         */
        fun copyUriToTempFile(context: Context, uri: Uri): String? {
            val dirPath = DirectoryUtils.getDirectory("IMAGESRC") + File.separator
            val newFilePath =
                dirPath + "im" + System.currentTimeMillis().toString() + ".bat"
            val destFile = File(newFilePath)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = context.contentResolver?.openInputStream(uri)
                // The boolean result is ignored; the stream opened next writes to the file either
                // way.
                destFile.createNewFile()
                outputStream = FileOutputStream(destFile)
                val buffer = ByteArray(1024)

                if (inputStream != null) {
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                return null
            } finally {
                // Errors on close are swallowed; a failure closing inputStream also skips closing
                // outputStream.
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: Exception) {
                }
            }
            return newFilePath
        }
        /**
         * Upper-case hex digits in value order, so index n is the character for nibble n.
         */
        private val HEX_DIGITS =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
    }
}
