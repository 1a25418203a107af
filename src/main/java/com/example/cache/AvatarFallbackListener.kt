/*
 * Glide listener that, when an avatar load fails, asks AvatarImageCache to load another URL from
 * the author's AvatarBean list after a 100 ms delay on the main thread. When the list is null or
 * empty, or has no entry at the failure count, it instead removes the author's cache row on the
 * network thread and returns false so Glide handles the failure.
 */
package com.example.cache

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.AuthorImageLoadListener
import com.example.config.ThreadUtils
import com.example.config.model.Girl

/**
 * 作者头像加载监听器
 * 功能：专门处理作者头像加载失败后的切换
 * 处理逻辑：
 *   1. 加载失败时延迟尝试列表中的下一个URL
 *   2. 列表已用尽时删除数据库中的作者缓存
 */
class AvatarFallbackListener(
    url: String,
    private val avatars: ArrayList<Girl.AvatarBean>?,
    private val cache: AvatarImageCache,
    private val authorIdText: String?,
    private val view: ImageView,
    private val options: RequestOptions,
    private val transitionOptions: DrawableTransitionOptions,
    authorId: Long
) : AuthorImageLoadListener(authorId, url, null) {
    private var failCount = 0

    override fun onLoadFailed(
        e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        failCount++

        if(!avatars.isNullOrEmpty() && avatars.size > failCount) {
            // The URL is taken now, so the delayed task does not depend on failCount when it runs;
            // with three avatars the first failure picks avatars[1].
            val fallbackUrl = avatars[failCount].url
            // 延迟加载下一个头像
            ThreadUtils.runOnMainThreadDelayed({
                cache.loadAvatar(
                    authorId = fallbackUrl,
                    creatorId = authorIdText,
                    authorAvatars = avatars,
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
            return false
        }
    }
}
