/*
 * Glide bitmap target that shows the finished image in the ImageView it wraps.
 */
package app.popup

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 位图加载完成后设置到图片视图上
 */
class AvatarTargetView(
    private val imageView: ImageView
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The transition is ignored, so the bitmap appears with no animation.
        imageView.setImageBitmap(resource)
    }
}
