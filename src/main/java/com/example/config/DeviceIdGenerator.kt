/*
 * Builds a device id by taking the MD5 of the package name joined with the Android ID, and stores
 * the hash in CacheKeys. When that ID is null, empty or cannot be read, a dash-free random UUID is
 * hashed instead.
 */
package com.example.config

import android.content.Context
import android.provider.Settings
import app.constants.CacheKeys
import java.io.IOException
import java.util.UUID

/**
 * 设备ID管理器，负责生成和管理基于Android ID的唯一设备标识符
 * 
 * 主要功能：
 * - 生成基于Android ID的设备唯一标识符
 * - 使用MD5哈希处理设备ID
 * - 自动存储设备ID到本地设置
 */
object DeviceIdGenerator {
    private val TAG = "UmengUtil"
    
    /**
     * 生成设备唯一标识符
     * @param context Android上下文，用于获取系统设置
     * @return 经过MD5处理的设备ID字符串
     */
    fun generateId(context: Context): String? {
        var id: String? = try {
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
        }
        try {
            // If md5 throws IOException, id keeps its unhashed value, is returned as is and is not
            // written to CacheKeys.
            id = Md5Hasher.md5(AppManager.getAppContext().getPackageName() + id)
            // 将生成的设备ID保存到全局设置中
            CacheKeys.put(CacheKeys.ConfigKeys.deviceIdKey(), id)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return id
    }
}
