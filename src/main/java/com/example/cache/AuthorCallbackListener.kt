/*
 * Glide request listener for author avatars that reports each load result to an optional
 * ImageLoadCallback and, on failure, moves on to another entry of the author's AvatarBean list. On
 * success it calls onSuccess and then defers to AuthorImageLoadListener. On failure it calls
 * onFailure first. It then either schedules AvatarImageCache.loadAvatar after 100 ms on the main
 * thread, or, when the list has no entry at the failure count, deletes the author's cache row on
 * the network thread.
 */
package com.example.cache

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.AuthorImageLoadListener
import com.example.config.ThreadUtils
import com.example.config.model.Girl

/**
 * 作者头像回调监听器
 * 功能：扩展AuthorImageLoadListener，支持回调
 * 特点：
 *   - 支持加载成功和失败的回调
 *   - 支持URL切换
 *   - 支持加载回调接口
 */
class AuthorCallbackListener(
    url: String,
    private val imageCallback: AuthorImageLoadListener.ImageLoadCallback?,
    private val avatars: ArrayList<Girl.AvatarBean>?,
    private val cache: AvatarImageCache,
    private val authorIdText: String?,
    private val view: ImageView,
    private val options: RequestOptions,
    private val transitionOptions: DrawableTransitionOptions,
    authorId: Long
) : AuthorImageLoadListener(authorId, url, null) {
    /**
     * Number of failures seen by this listener instance. After incrementing it is also the list
     * index of the avatar to request, so the first failure selects avatars[1].
     */
    private var failCount = 0

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        imageCallback?.onSuccess()
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        imageCallback?.onFailure()
        failCount++
        // 列表中还有未尝试的头像时切换到下一个
        if(!avatars.isNullOrEmpty() && avatars.size > failCount){
            // 延迟请求
            ThreadUtils.runOnMainThreadDelayed({
                // failCount is read when the delayed task runs, not when it was scheduled, so the
                // bound is checked again here before indexing.
                if(failCount < avatars!!.size){
                    cache.loadAvatar(
                        authorId = avatars[failCount].url,
                        creatorId = authorIdText,
                        authorAvatars = avatars,
                        view = view,
                        requestOption = options,
                        transitionOptions = transitionOptions
                    )
                }
            }, 100)
            return super.onLoadFailed(e, model, target, isFirstResource)
        }else{
            // 删除数据库中的缓存
            ThreadUtils.runOnNetworkThread {
                AvatarImageCache.removeAuthorCache(cache, authorIdText)
            }
            // Returning false lets Glide pass the failure on to the target, so any error request
            // set on the load is shown.
            return false
        }
    }
}
