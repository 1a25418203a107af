/*
 * Shared avatar helper that picks author avatar URLs, preloads them with Glide and records a
 * working one in a GreenDao AuthorCache table. getAvatarUrl prefers a stored row, using a local
 * file path when that file exists and the stored URL otherwise. Without a row, it hands out the
 * author's list entries in order through iconIndexes and preloads each one. The three load methods
 * draw an avatar into an ImageView and attach a fallback listener, which on failure calls the same
 * load method again with another list URL and, once the list is used up, deletes the author's row
 * through removeAuthorCache.
 */
package com.example.cache

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.AppManager
import com.example.config.AuthorImageLoadListener
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.model.AuthorCache
import com.example.config.model.AuthorCacheDao
import com.example.config.model.Girl
import com.example.config.model.util.GreenDaoManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 作者头像图片缓存管理器
 * 功能：提供头像图片的缓存管理功能，支持预加载和替代URL
 * 特点：
 *   - 单例模式
 *   - 支持头像URL的预加载
 *   - 维护头像URL映射
 *   - 支持头像URL的按顺序切换
 *   - 使用CacheKeyGlideUrl处理缓存
 */
class AvatarImageCache{
    private val tag = "IconUtil"

    /**
         * 从数据库中删除作者缓存
         * @param creatorId 作者ID
         * 功能：根据作者ID从数据库中删除对应的缓存记录
         */
        private fun deleteAuthorCache(creatorId: String?) {
            // 查询结果
            val finds = authorCacheDao?.queryBuilder()?.where(AuthorCacheDao.Properties.AuthorId.eq(creatorId.toString()))?.build()?.list()
            // 判断查询结果非空
            if (!finds.isNullOrEmpty()) {
                // 从数据库删除缓存
                authorCacheDao?.delete(finds[0])
            }
        }

    /**
     * The DAO is resolved from GreenDaoManager once, when the class is initialised, so its session
     * must exist by then. A null DAO turns every query, insert and delete in this class into a
     * no-op through the safe calls.
     */
    companion object {
        @Volatile
        private var instance: AvatarImageCache? = null
        private val authorCacheDao: AuthorCacheDao? = GreenDaoManager.getInstance().getmDaoSession().authorCacheDao

        /**
              * 获取单例实例
              * @return AvatarImageCache实例
              * 实现：双重检查锁定确保线程安全的单例模式
              */
        fun getInstance(): AvatarImageCache {
            // Double-checked locking: the @Volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two threads that both saw null from
            // creating two instances.
            return instance ?: synchronized(this) {
                instance ?: AvatarImageCache().also { instance = it }
            }
        }

        fun getDao(): AuthorCacheDao? {
            return authorCacheDao
        }


        /**
         * 从数据库中删除作者缓存
         * @param creatorId 作者ID
         * 功能：根据作者ID从数据库中删除对应的缓存记录
         */
        fun removeAuthorCache(imageCache:AvatarImageCache, creatorId: String?){
            // Gives the fallback listeners access to the private deleteAuthorCache, which removes
            // only the first row whose AuthorId equals creatorId; a null creatorId becomes the
            // text "null" through toString before the query.
            imageCache.deleteAuthorCache(creatorId)
        }
    }

    /**
         * 作者ID到URL的映射
         */
        val idToUrl = ConcurrentHashMap<String, String>()

    /**
             * 作者头像URL列表
             */
            private val avatarLists = ConcurrentHashMap<String, ArrayList<String>>()

    /**
                 * 已加载的URL映射
                 * key: 作者ID
                 * value: 已成功加载的URL
                 */
                private val loadedUrls = ConcurrentHashMap<String, String>()

    /**
     * Per-author position in the avatar list, keyed by the numeric author id. The value is the
     * index of the last URL handed out by nextAvatarUrl, and it stays in place once the list is
     * exhausted.
     */
    private  var iconIndexes=ConcurrentHashMap<Int,Int>()

    /**
     * 预加载URL
     * @param id 作者ID
     * @param url 要预加载的URL
     * 功能：预加载头像URL到Glide缓存
     */
    @Synchronized
    private fun preloadUrl(id:String,url: String) {
        LogUtil.logDebug("url,5: ",id+","+url)
        // Preloading with DiskCacheStrategy.ALL keeps both the fetched data and the decoded image
        // on disk, so a later load resolving to the same cache key can be served without the
        // network.
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 加载成功，在后台更新数据库中的缓存记录
                    ThreadUtils.runOnNetworkThread {
                        // 操作数据库替换老数据
                        val finds = getDao()?.queryBuilder()?.where(AuthorCacheDao.Properties.AuthorId.eq(id.toString()))?.build()?.list()
                        // Reuses the first stored row for this author, or starts a new AuthorCache
                        // when none exists, so insertOrReplace updates that row in place instead
                        // of adding a second one for the same author.
                        val authorCache = if(finds.isNullOrEmpty()) AuthorCache() else finds[0]
                        authorCache?.authorId= id.toString()
                        authorCache?.url= url
                        // 更新时间戳
                        authorCache?.updateTime= System.currentTimeMillis()
                        getDao()?.insertOrReplace(authorCache)
                    }
                    // 记录已成功加载的URL
                    loadedUrls[id]=url
                    // 开发调试
                    LogUtil.logDebug(tag, "success,id:"+ id+","+ url)
                    // Returning true marks the result as handled, so Glide does not pass it on to
                    // the preload target.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 开发调试
                    LogUtil.logDebug(tag, "failed,id:"+ id+","+ url)
                    // A failed preload writes no row, so later getAvatarUrl calls keep advancing
                    // through the list instead of returning a stored entry.
                    return false
                }
            })
            .preload()
    }

    /**
     * 获取下一个头像 URL
     * @param authorId 作者 ID
     * @param avatars 头像 URL 列表
     * @return 下一个头像 URL，列表已用尽时返回空字符串
     * 功能：按顺序获取下一个头像URL
     * 实现：使用ConcurrentHashMap记录每个作者当前使用的头像索引
     * 步骤：
     *   1. 看 map 里是否存在 authorId 的索引记录
     *   2. 不存在则获取列表中的第一个
     *   3. 存在则获取下一个头像URL，超过列表大小返回空字符串
     */
    private fun nextAvatarUrl(authorId: Int,avatars: ArrayList<Girl.AvatarBean>): String {
        // 初始化头像
        var url = ""
        // 当前头像索引
        val index = avatars.let { safeList ->
            iconIndexes.get(authorId).let { current ->
                when {
                    // First request for this author: use index 0 and record it. getAvatarUrl, the
                    // caller here, returns early on an empty list, so safeList[0] exists.
                    current == null -> {
                        url = safeList[0].url
                        iconIndexes.put(authorId, 0)
                        return@let 0
                    }else -> {
                        // 获取下一个索引
                        val next = current + 1
                        // Advances only while next is a valid index. For a three-URL list,
                        // successive calls return entries 0, 1 and 2, then an empty string, and
                        // the stored index stays at 2.
                        return@let if(safeList.size > next){
                            url = safeList[next].url
                            iconIndexes.put(authorId, next)
                            next
                        }else{
                            // 超过列表大小
                            -1
                        }
                    }
                }
            }
        }
        return url
    }

    /**
     * 验证URL
     * @param id 作者ID
     * @param url 要验证的URL
     * @return 原样返回的URL
     */
    @Synchronized
    fun validateUrl(id:String,url: String):String {
        return url
    }


    /**
     * 获取作者的头像URL
     * 步骤：
     *   1. 尝试从数据库缓存中获取本地路径或URL
     *   2. 如果数据库中没有记录，则从头像列表中按顺序获取下一个URL
     *   3. 预加载获取到的URL
     * @param id 作者ID
     * @param url 头像列表
     * @return 头像URL，作者ID无效时返回空字符串
     * 功能：根据作者ID获取头像URL，支持预加载
     */
    fun getAvatarUrl(id: String, url: ArrayList<Girl.AvatarBean>): String {
        // Ids that do not parse as an Int, or that parse to zero or less, yield an empty string
        // before any database access; for example, "abc" and "0" both return "".
        val numericId = id.toIntOrNull()
        if (numericId==null || numericId <= 0) {
            return ""
        }
        // A stored row takes priority over the list and stops the in-order advance; this query
        // runs synchronously on the calling thread.
        val finds = authorCacheDao?.queryBuilder()?.where(AuthorCacheDao.Properties.AuthorId.eq(id))?.build()?.list()
        if(!finds.isNullOrEmpty()){
            // 本地文件存在时使用本地路径，否则使用缓存的URL
            val localImage = finds[0].path
            return if(!localImage.isNullOrBlank() && File(localImage).exists()){
                "file://"+finds[0].path
            }else{
                // 使用url
                finds[0].url
            }
        }
        if (url.isEmpty()) {
            return ""
        }
        // Each call without a stored row advances this author's index by one and starts a preload;
        // a successful preload then writes the row that the query above finds on the next call.
        val nextUrl=nextAvatarUrl(numericId,url)
        preloadUrl(id,nextUrl)
        return nextUrl
    }

    /**
     * 加载作者头像
     * 步骤：
     *   1. 头像URL为空时显示占位图
     *   2. 设置缩略图请求
     *   3. 找到当前URL在列表中的位置，决定是否使用错误图
     *   4. 添加监听器，加载失败时切换到列表中的下一个URL
     *   5. 加载图片到ImageView
     * @param authorId 头像URL
     * @param creatorId 作者 ID
     * @param authorAvatars 头像列表
     * @param view 显示图片的ImageView
     * @param requestOption 请求配置
     * @param transitionOptions 过渡动画配置
     */
    fun loadAvatar(
        authorId: String?,
        creatorId: String?,
        authorAvatars: ArrayList<Girl.AvatarBean>?,
        view: ImageView,
        requestOption: RequestOptions,
        transitionOptions: DrawableTransitionOptions
    ) {
        // 判断头像 URL
        if (authorId.isNullOrEmpty()) {
            val defineAvatar = R.drawable.default_icon_round
            // A placeholderId of 0 means none was set, so the default round icon is shown instead.
            val finalPlaceholder = if (requestOption.placeholderId > 0) requestOption.placeholderId else defineAvatar
            // 显示默认占位图
            GlideUtil.getRequestManager(AppManager.appContext)
                .load(finalPlaceholder)
                .apply(requestOption)
                .into(view)
            return
        }

        // 默认头像
        val basePlaceholder = requestOption.placeholderId
        // The placeholder is loaded as a thumbnail request, so it is displayed while the network
        // image is still loading.
        val thumbnailRequest = GlideUtil.getRequestManager(AppManager.appContext).load(basePlaceholder).apply(requestOption)

        // 查找当前URL在列表中的位置
        var currentIndex = -1
        // indexOf returns the first match, so with duplicate URLs currentIndex is the first
        // position of authorId; a URL not in the list leaves -1.
        for (avatarBean in authorAvatars ?: arrayListOf()){
            if(authorId==avatarBean.url){
                currentIndex = authorAvatars?.indexOf(avatarBean) ?: -1
            }
        }

        val errorDrawable = requestOption.errorId.takeIf { it != 0 }
        // An errorId of 0 means no error image was set, so the default round icon is used.
        val finalErrorDrawable = errorDrawable ?: R.drawable.default_icon_round
        val errorRequest = GlideUtil.getRequestManager(AppManager.appContext).load(finalErrorDrawable).apply(requestOption)
        // The error image is attached only when authorId is the list's last entry, so earlier
        // entries fail without showing it while the fallback listener moves on. With three URLs,
        // loading index 1 compares 1 with lastIndex 2 and attaches nothing, while index 2 attaches
        // it. A null or empty list compares -1 with -1, so it is attached.
        val finalErrorRequest = if(currentIndex != (authorAvatars?.lastIndex ?: -1))null else errorRequest

        // 构建请求
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(authorId))
            .error(finalErrorRequest)
            .thumbnail(thumbnailRequest)
            .listener(
                AvatarFallbackListener(
                    url = authorId,
                    avatars = authorAvatars,
                    cache = this,
                    authorIdText = creatorId,
                    view = view,
                    options = requestOption,
                    transitionOptions = transitionOptions,
                    authorId = creatorId?.toLongOrNull()?: 0L,
                )
            )
            .apply(requestOption)
            .into(view)
    }

    /**
     * 加载作者头像（带回调）
     * 步骤：
     *   1. 头像URL为空时显示默认头像
     *   2. 设置缩略图请求
     *   3. 找到当前URL在列表中的位置，决定是否使用错误图
     *   4. 添加监听器通知加载结果，加载失败时切换到列表中的下一个URL
     *   5. 加载图片到ImageView
     * @param authorId 头像URL
     * @param creatorId 作者 ID
     * @param authorAvatars 头像列表
     * @param view 显示图片的ImageView
     * @param requestOption 请求选项
     * @param transitionOptions 过渡动画选项
     * @param callback 图片加载回调接口，用于通知加载结果
     */
    fun loadAvatarWithCallback(
        authorId: String?,
        creatorId: String?,
        authorAvatars: ArrayList<Girl.AvatarBean>?,
        view: ImageView,
        requestOption: RequestOptions,
        transitionOptions: DrawableTransitionOptions,
        callback: AuthorImageLoadListener.ImageLoadCallback
    ) {
        // Unlike loadAvatar, an empty URL here always shows the default round icon and ignores the
        // request's placeholderId.
        if (authorId.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppManager.appContext)
                .load(R.drawable.default_icon_round)
                .apply(requestOption)
                .into(view)
            return
        }

        val basePlaceholder = requestOption.placeholderId
        val thumbnailRequest = GlideUtil.getRequestManager(AppManager.appContext).load(basePlaceholder).apply(requestOption)

        var currentIndex = -1
        for (avatarBean in authorAvatars ?: arrayListOf()){
            if(authorId==avatarBean.url){
                currentIndex = authorAvatars?.indexOf(avatarBean) ?: -1
            }
        }

        val errorDrawable = requestOption.errorId.takeIf { it != 0 }
        val finalErrorDrawable = errorDrawable ?: R.drawable.default_icon_round
        val errorRequest = GlideUtil.getRequestManager(AppManager.appContext).load(finalErrorDrawable).apply(requestOption)
        // Same last-entry rule as loadAvatar: the error image is used only for the final URL in
        // authorAvatars, or when that list is null or empty.
        val finalErrorRequest = if(currentIndex != (authorAvatars?.lastIndex ?: -1))null else errorRequest

        // The callback hears only about this request. AuthorCallbackListener retries through
        // loadAvatar, whose AvatarFallbackListener takes no callback.
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(authorId))
            .error(finalErrorRequest)
            .thumbnail(thumbnailRequest)
            .listener(
                AuthorCallbackListener(
                    authorId,
                    callback,
                    authorAvatars,
                    this,
                    creatorId,
                    view,
                    requestOption,
                    transitionOptions,
                    creatorId?.toLongOrNull()?: 0L,
                )
            )
            .apply(requestOption)
            .into(view)
    }

    /**
     * 加载头像URL列表
     * 步骤：
     *   1. 检查URL是否为空，为空则加载默认图片
     *   2. 设置请求选项和过渡动画
     *   3. 找到当前URL在列表中的位置，决定是否使用错误图
     *   4. 加载带回退机制的图片
     * @param authorId 头像URL
     * @param creatorId 作者 ID
     * @param avatarUrls 头像URL列表
     * @param view 图片视图
     * @param requestOption 加载选项
     * @param transitionOptions 过渡动画选项
     * 功能：加载头像，加载失败时切换到列表中的下一个URL
     */
    fun loadAvatarUrls(
        authorId: String?,
        creatorId: String?,
        avatarUrls: ArrayList<String>?,
        view: ImageView,
        requestOption: RequestOptions,
        transitionOptions: DrawableTransitionOptions
    ) {
        // This variant applies transitionOptions to every request it builds: the empty-URL icon,
        // the thumbnail, the error image and the main load.
        if (authorId.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppManager.appContext)
                .load(R.drawable.default_icon_round)
                .apply(requestOption)
                .transition(transitionOptions)
                .into(view)
            return
        }

        val basePlaceholder = requestOption.placeholderId
        val thumbnailRequest = GlideUtil.getRequestManager(AppManager.appContext).load(basePlaceholder).apply(requestOption).transition(transitionOptions)

        // 找到当前 URL 在列表中的位置
        var currentIndex = -1
        for (url in avatarUrls ?: arrayListOf()){
            if(authorId==url){
                currentIndex = avatarUrls?.indexOf(url) ?: -1
            }
        }

        val errorDrawable = requestOption.errorId.takeIf { it != 0 }
        val finalErrorDrawable = errorDrawable ?: R.drawable.default_icon_round
        val errorRequest = GlideUtil.getRequestManager(AppManager.appContext).load(finalErrorDrawable).apply(requestOption).transition(transitionOptions)
        val finalErrorRequest = if(currentIndex != (avatarUrls?.lastIndex ?: -1))null else errorRequest
        LogUtil.logDebug("url,4",authorId.toString())
        // StringFallbackListener calls loadAvatarUrls again with a later URL, so each retry
        // rebuilds this whole request, including a new listener.
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(authorId))
            .error(finalErrorRequest)
            .thumbnail(thumbnailRequest)
            .listener(
                StringFallbackListener(
                    initialUrl = authorId,
                    avatarList = avatarUrls,
                    cache = this,
                    authorIdText = creatorId,
                    view = view,
                    options = requestOption,
                    transitionOptions = transitionOptions,
                    authorId = creatorId?.toLongOrNull()?: 0L,
                )
            )
            .apply(requestOption)
            .transition(transitionOptions)
            .into(view)
    }
}
