/*
 * Builds cache folder paths under one root set by setRootPath, and makes each folder before
 * handing its path out. setRootPath must run first, because getDirectory only puts the stored
 * rootPath in front of the folder name.
 */
package com.example.config

import android.content.Context
import android.text.TextUtils
import java.io.File

object DirectoryUtils{
    private const val TAG = "DirsUtils"
    /**
     * Absolute root folder ending in a separator; stays null until setRootPath is called.
     */
    private var rootPath: String? = null

    /**
     * 获取各个种类的文件夹路径
     *
     * @param id 文件夹类型
     */
    fun getDirectory(id: String): String {
        var dir: String? = ""
        if ("PIC" == id) {
            dir = rootPath + "pic" + File.separator // 图片缓存文件夹

        } else if ("VIDEO" == id) {
            dir = rootPath + "video" + File.separator // 视频缓存文件夹

        }  else if ("CHOSEN_MEDIA" == id) {
            dir = rootPath + "chosen_media" + File.separator
        } else {
            // Any other id becomes the folder name itself, so "AUDIO" gives the root plus
            // "AUDIO/".
            dir = rootPath + id + File.separator
        }
        if (!TextUtils.isEmpty(dir) && !dir!!.endsWith(File.separator)) {
            dir = dir + File.separator
        }
        val folder = File(dir)
        if (!folder.exists()) { // 如果文件夹不存在
            try {
                // mkdirs returns false on failure instead of throwing, so the path is returned
                // even when the folder could not be made.
                folder.mkdirs() // create directory
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dir
    }

    fun setRootPath(context: Context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // cache folder is used instead.
        val externalFilesDir = context.getExternalFilesDir(null)
        var dir: File? = null
        if (externalFilesDir != null) {
            dir = externalFilesDir
        } else {
            dir = context.cacheDir
        }
        rootPath = dir?.absolutePath + File.separator
        LogUtil.logInfo(TAG, "rootPath $rootPath")
    }
}
