/*
 * Holds the process-wide device id. On first use, init reads it from CacheKeys. If none is stored,
 * it generates one through DeviceIdGenerator and writes it to both PreferenceStore and CacheKeys,
 * so later runs read it back from CacheKeys. setDeviceId replaces the value in memory and in
 * CacheKeys, and maskedId exposes a shortened form.
 */
package com.example.config

import android.text.TextUtils
import app.constants.CacheKeys
import java.util.UUID

/**
 * 设备管理类，处理设备ID的获取与设置
 */
object DeviceId {
    private var id: String

    /**
     * 初始化设备ID，如果未设置则自动生成
     *
     * 获取逻辑：
     * 1. 优先从缓存获取设备ID
     * 2. 缓存为空时，通过DeviceIdGenerator生成
     * 3. 生成的ID存入缓存和全局设置
     */
    init {
        // 第一步：从全局设置中获取设备ID
        id = CacheKeys.get(CacheKeys.ConfigKeys.deviceIdKey(), "").toString()

        // 第二步：缓存为空时重新生成设备ID
        if (TextUtils.isEmpty(id)) {
            id = DeviceIdGenerator.generateId(AppManager.getAppContext()).toString()

            // 特殊处理：当生成的ID为"0f607264fc6318a92b9e13c65db7cd3c"时
            // 改用随机UUID（去掉"-"）计算MD5值作为新设备ID，失败时使用当前时间戳
            if (id == "0f607264fc6318a92b9e13c65db7cd3c") {
                id = try {
                    Md5Hasher.md5(UUID.randomUUID().toString().replace("-", ""))!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    System.currentTimeMillis().toString()
                }
            }

            // 第三步：保存设备ID到缓存和全局设置
            PreferenceStore.default.putString3(CacheKeys.CacheKeyHolder.deviceIdKey(), id, false)
            CacheKeys.put(CacheKeys.ConfigKeys.deviceIdKey(), id)
        }
    }

    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = id
    @JvmStatic
    fun getDeviceId(): String = id
    @get:JvmName("instanceValue")
    val instance: DeviceId get() = this

    /**
     * Writes CacheKeys only, unlike init, which also writes the PreferenceStore key.
     */
    fun setDeviceId(deviceId: String) {
        id = deviceId

        CacheKeys.put(CacheKeys.ConfigKeys.deviceIdKey(), deviceId)
    }

    /**
     * Keeps the first and last six characters; for example, "abcdef123456789xyz" gives
     * "abcdef****789xyz".
     */
    val maskedId: String
        get() {
            val start = deviceId!!.substring(0, 6)
            val end = deviceId!!.substring(deviceId!!.length - 6, deviceId!!.length)
            return "$start****$end"
        }

}
