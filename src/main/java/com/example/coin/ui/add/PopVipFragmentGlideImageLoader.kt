/*
 * Banner image loader that passes any path object to Glide through GlideUtil's request manager for
 * the given context and loads the result into the ImageView.
 */
package com.example.coin.ui.add

import android.content.Context
import android.widget.ImageView
import com.example.config.GlideUtil
import com.youth.banner.loader.ImageLoader

open class PopVipFragmentGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        GlideUtil.getRequestManager(context)
            .load(path)
            .into(imageView)
    }
}
