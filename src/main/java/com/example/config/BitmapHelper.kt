/*
 * Turns a bitmap into a circular copy and writes a bitmap to a new JPEG file. makeCircleBitmap
 * returns the new bitmap. saveThumbnail reports its result only through the onSuccess or onFailed
 * callback.
 */
package com.example.config

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import java.io.FileOutputStream

object BitmapHelper {
    fun makeCircleBitmap(originBitmap: Bitmap): Bitmap {
        val width = originBitmap.width
        val paint = Paint()
        paint.isAntiAlias = true
        // The output is square, sized by the source width, so a taller source is cut off at the
        // bottom and a shorter one leaves transparent space below it.
        val output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val radius: Float = width / 2.0f
        canvas.drawCircle(radius, radius, radius, paint)
        // SRC_IN keeps source pixels only where the circle already painted, so the circle must be
        // drawn before the bitmap for the mask to work.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(originBitmap, 0f, 0f, paint)
        return output
    }
    fun saveThumbnail(
        bitmap: Bitmap,
        onSuccess: (filepath:String,size:String) -> Unit,
        onFailed: (String) -> Unit
    ) {
        try {
            // createImageFile only builds a path and gives null when that fails; the file itself
            // is created by the FileOutputStream below.
            val fileCoverOut = FileUtil.createImageFile("thumb");
            if(fileCoverOut == null){
                onFailed.invoke("create thumb failed")
                return
            }
            FileOutputStream(fileCoverOut).use { outputStream ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    onFailed.invoke("compress thumb failed")
                    // Returning inside use still closes the stream, and onSuccess is skipped.
                    return
                }
                outputStream.flush()
            }
            // The size argument is the literal "1" and not a measured value.
            onSuccess.invoke(fileCoverOut.absolutePath.toString(),"1");
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception without a message is passed on as the text "null".
            onFailed.invoke(e.message.toString())
        }
    }
}
