/*
 * Responds to an author image load by showing a floating notification view and starting its
 * animation. Success does only that. Failure also loads a circular blurred drawable into the image
 * view, run on the main thread after 100 ms, while the notification still appears at once.
 */
package com.example.other

import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.AppManager
import com.example.config.AuthorImageLoadListener
import com.example.config.GlideUtil
import com.example.config.ThreadUtils

class BlurLoadCallback(
    private val notificationView: View,
    private val animator: AnimatorSet,
    private val imageView: ImageView
) : AuthorImageLoadListener.ImageLoadCallback {
    
    override fun onSuccess() {
        // 显示通知
        AppManager.showFloatingView(notificationView)
        animator.start()
    }
    
    override fun onFailure() {
        // 延迟显示模糊图片
        ThreadUtils.runOnMainThreadDelayed({
            loadBlurredGirl(imageView)
        }, 100L)
        
        // 显示通知
        AppManager.showFloatingView(notificationView)
        animator.start()
    }
    
    companion object {
        /**
         * Uses the app context from AppManager rather than the image view's context, with the same
         * drawable as both placeholder and image.
         */
        private fun loadBlurredGirl(imageView: ImageView) {
            val context = AppManager.getAppContext()
            GlideUtil.getRequestManager(context)
                    .load(R.drawable.girl_blur_round)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .transform(CircleCrop())
                    .placeholder(R.drawable.girl_blur_round)
                    .into(imageView)
        }
    }
}
