// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.cache;

/** Holds the cache manager class the players use for cached playback. */
public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) { cacheManager = manager; }

    public static Class<?> getCacheManager() { return cacheManager; }
}
