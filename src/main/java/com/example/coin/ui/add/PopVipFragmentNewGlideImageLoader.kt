/*
 * Loads each banner path, of any type, into the ImageView through GlideUtil's Glide request
 * manager, the same way PopVipFragmentGlideImageLoader does.
 */
package com.example.coin.ui.add

import android.content.Context
import android.widget.ImageView
import com.example.config.GlideUtil
import com.youth.banner.loader.ImageLoader

open class PopVipFragmentNewGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        GlideUtil.getRequestManager(context)
            .load(path)
            .into(imageView)
    }
}
