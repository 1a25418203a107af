/*
 * Glide request listener for one author's image. On a failed load it reports network-image errors
 * through ApiManager and notifies the optional callback. For a local "file:" URL it also deletes
 * the matching author cache row on the disk thread. On success it logs the decoded bitmap's byte
 * count and notifies the callback. Both handlers return false, so Glide still applies its own
 * error drawable or sets the resource on the target.
 */
package com.example.config

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import app.network.ApiManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.config.model.AuthorCacheDao
import com.example.config.model.util.GreenDaoManager

open class AuthorImageLoadListener(private var authorId: Long?, private var url: String, private var callback: ImageLoadCallback?) : RequestListener<Drawable> {

    interface ImageLoadCallback {
        fun onSuccess()
        fun onFailure()
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // 只为网络图片进行错误上报，跳过本地文件错误
        if (authorId != null && (authorId ?: 0L) > 0L && !url.startsWith("file:")) {
            LogUtil.logDebug("url,error", ""+authorId+","+url)

            // 执行错误上报
            ApiManager.reportError("author", "" + authorId, DeviceId.deviceId, url, e?.localizedMessage ?: "")
        }
        callback?.onFailure()
        // 如果URL是本地文件且存在authorId，删除对应的缓存数据
        if (url.startsWith("file:") && authorId != null) {
            // The database delete runs on the disk thread, off Glide's callback thread, and starts
            // only after callback.onFailure has already been called.
            ThreadUtils.runOnDiskThread {
                removeCachedAuthor(this)
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The bitmap is made only so its byteCount can be logged; a null resource logs "null".
        val bitmap = resource?.let {
            it.toBitmap()
        }
        LogUtil.logDebug("img:Size:", bitmap?.byteCount.toString())
        callback?.onSuccess()
        return false
    }

    /**
     * Matches cache rows whose AuthorId equals the id as a string and deletes only the first
     * match; a null or empty result deletes nothing.
     */
    private fun removeCachedAuthor(listener: AuthorImageLoadListener) {
        // 从数据库中删除对应的 Author 记录
        val daoSession = GreenDaoManager.getInstance().getmDaoSession()
        val authorCacheDao = daoSession.authorCacheDao
        if (authorCacheDao != null) {
            // 查找具有相同 authorId 的缓存记录
            val result= authorCacheDao.queryBuilder()?.where(AuthorCacheDao.Properties.AuthorId.eq(listener.authorId?.toString()))
                ?.build()
            val list= result?.list()
            if(list!=null && list.isNotEmpty()) {
                LogUtil.logDebug("url,delete", ""+listener.authorId+","+listener.url)
                authorCacheDao.delete(list[0])
            }
        }
    }
}
