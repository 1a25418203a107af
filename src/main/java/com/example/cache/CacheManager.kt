package com.example.cache

import android.content.Context
import com.bumptech.glide.Glide
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.Md5Hasher
import com.example.config.ThreadUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Video and image cache of the players (also the class handed to GSY's CacheFactory).
 * A video is downloaded once into the app's cache folder, under a file named after its key (the
 * link when there is one, else the URL); callbacks get the local path on the main thread.
 * Images are preloaded into Glide's cache.
 */
class CacheManager private constructor() {

    private val loading = ConcurrentHashMap<String, Boolean>()

    private val waiting = HashMap<String, MutableList<(String?) -> Unit>>()

    private fun cacheFile(context: Context, key: String): File =
        File(File(context.cacheDir, "video-cache").apply { mkdirs() }, Md5Hasher.md5(key)!!)

    /** Caches [url] under [link] (or the URL itself); [callback] gets the local path. */
    fun cacheVideo(
        context: Context, url: String?, link: String?, headers: Map<String, String>?,
        callback: ((String?) -> Unit)?
    ) = preloadVideo(context, url, if (link.isNullOrEmpty()) url else link, headers, callback)

    /** Hands back the cached file's path when the video is cached, else the URL as it is. */
    fun getProxyUrl(
        context: Context, url: String?, link: String?, headers: Map<String, String>?,
        callback: ((String?) -> Unit)?
    ) {
        val key = if (link.isNullOrEmpty()) url else link
        val file = if (key.isNullOrEmpty()) null else cacheFile(context, key)
        callback?.invoke(if (file != null && file.exists()) file.absolutePath else url)
    }

    /** Downloads [url] once under [key]; a download already running for the key is not repeated. */
    fun preloadVideo(
        context: Context, url: String?, key: String?, headers: Map<String, String>?,
        callback: ((String?) -> Unit)?
    ) {
        if (url.isNullOrEmpty()) return
        val file = cacheFile(context, if (key.isNullOrEmpty()) url else key)
        if (file.exists()) {
            callback?.invoke(file.absolutePath)
            return
        }
        synchronized(waiting) {
            if (loading.putIfAbsent(file.name, true) != null) {
                callback?.let { waiting.getOrPut(file.name) { mutableListOf() }.add(it) }
                return
            }
        }
        ThreadUtils.runOnNetworkThread {
            val part = File(file.path + ".part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                if (part.renameTo(file)) {
                    ThreadUtils.runOnMainThread { callback?.invoke(file.absolutePath) }
                }
            } catch (e: Exception) {
                part.delete()
                ThreadUtils.runOnMainThread { callback?.invoke(null) }
            } finally {
                val waiters = synchronized(waiting) {
                    loading.remove(file.name)
                    waiting.remove(file.name)
                }
                if (waiters != null) {
                    val path = if (file.exists()) file.absolutePath else null
                    ThreadUtils.runOnMainThread { waiters.forEach { it(path) } }
                }
            }
        }
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { CacheManager() }

        @JvmStatic
        fun getInstance(): CacheManager = instance

        /** Loads the image into Glide's cache so that it shows at once later. */
        @JvmStatic
        fun preloadImage(url: String?) {
            if (url.isNullOrEmpty()) return
            Glide.with(AppManager.getContext()).load(CacheKeyGlideUrl(url)).preload()
        }
    }
}
