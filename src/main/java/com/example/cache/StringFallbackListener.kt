/*
 * Glide listener for the plain String URL list. On a failed load it calls
 * AvatarImageCache.loadAvatarUrls with the URL at the failure count after 100 ms on the main
 * thread, which builds a new request carrying a new StringFallbackListener. When the list is null
 * or empty, or holds no entry at the failure count, it deletes the author's cache row on the
 * network thread instead.
 */
package com.example.cache

import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import com.example.config.AuthorImageLoadListener
import com.example.config.LogUtil
import com.example.config.ThreadUtils

/**
 * 头像 URL 加载监听器
 * 功能：专门处理头像加载失败后的备用 URL 尝试
 * 实现步骤：
 *   1. 递增失败次数计数器
 *   2. 列表中还有未尝试的URL时，在主线程延迟调用loadAvatarUrls方法加载下一个URL
 *   3. 列表已用尽时删除数据库中的作者缓存
 */
class StringFallbackListener(
    private val initialUrl: String,
    private val avatarList: ArrayList<String>?,
    private val cache: AvatarImageCache,
    private val authorIdText: String?,
    private val view: ImageView,
    private val options: RequestOptions,
    private val transitionOptions: DrawableTransitionOptions,
    authorId: Long
) : AuthorImageLoadListener(authorId, initialUrl, null) {
    /**
     * Count of failures on this listener; after incrementing it is the index into avatarList. A
     * first failure on a two-URL list therefore requests avatarList[1], while on a one-URL list it
     * goes straight to removing the cache.
     */
    private var failCount = 0

    override fun onLoadFailed(
        e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        LogUtil.logDebug("url,4-1",initialUrl)
        failCount++
        // 列表中还有未尝试的头像时切换到下一个
        if(!avatarList.isNullOrEmpty() && avatarList.size > failCount){
            val url=avatarList[failCount]
            // 延迟请求
            ThreadUtils.runOnMainThreadDelayed({
                cache.loadAvatarUrls(
                    authorId = url,
                    creatorId = authorIdText,
                    avatarUrls = avatarList,
                    view = view,
                    requestOption = options,
                    transitionOptions = transitionOptions
                )
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }else{
            // 删除数据库中的缓存
            ThreadUtils.runOnNetworkThread {
                AvatarImageCache.removeAuthorCache(cache, authorIdText)
            }
            // Returning false lets Glide hand the failure to the target, so the error request
            // attached for the last URL is displayed.
            return false
        }
    }
}
