package com.example.config

import com.bumptech.glide.load.model.GlideUrl

/**
 * GlideUrl whose cache key is the address without its query string, so the same image served with
 * changing signed parameters is cached once. A null or empty address stays an unloadable key
 * ("empty"), so the load fails to the error drawable instead of throwing.
 */
class CacheKeyGlideUrl(private val url: String?) : GlideUrl(if (url.isNullOrEmpty()) "empty" else url) {

    override fun getCacheKey(): String {
        val address = url ?: return "empty"
        val query = address.indexOf('?')
        return if (query >= 0) address.substring(0, query) else address
    }
}
