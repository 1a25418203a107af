/*
 * Receives upload events for a chat media message. On success it writes the uploaded URL into the
 * message content, caches the message under key, hands it to the chat sender, tracks a CHAT task
 * and closes the dialog. On failure it closes the dialog and, unless the local path is flagged in
 * photoStatusMap, shows a toast and resends with the same key, extra and item.
 */
package com.example.other.chat.detail

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.upload.UploadService
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import org.json.JSONObject

internal class VideoUploadCallback(
    private val item: ChatItem,
    private val fragment: ChatFragment,
    private val key: String,
    private val extra: String,
) : UploadService.TaskCallback {
    override fun onProgress(current: Long, total: Long) {
        // When the local path is flagged true in photoStatusMap, each progress event removes the
        // file and its cover from the upload service; a missing or non-Boolean entry counts as
        // false.
        val photoLocalAvailable = CommonConfig.getInstance().photoStatusMap[item.localPath] as? Boolean ?: false
        if (photoLocalAvailable) {
            UploadService.getInstance().removeFile(item.localPath)
            UploadService.getInstance().removeFile(item.localCoverPath)
        }
        LogUtil.logDebug(fragment.logTag, "progress$current")
    }

    // An uploaded photo is sent the same way as a video: its URL replaces the local one. Upload
    // events come on the upload thread, the chat is changed on the main thread.
    override fun onImageUploaded(url: String) = ThreadUtils.runOnMainThread { onVideoUploaded(url) }

    override fun onVideoUploaded(url: String) = ThreadUtils.runOnMainThread {
        LogUtil.logDebug(fragment.logTag, "onUploadVideoSucceed$url")
        // The content JSON is decoded, only imageUrl is replaced, and it is re-encoded, so the
        // other content fields keep their values; a null gson makes this throw.
        val contentModel = CommonConfig.getInstance().gson!!.fromJson(
            item.content,
            ChatContentModel::class.java
        )
        contentModel.imageUrl = url
        item.content = CommonConfig.getInstance().gson!!.toJson(contentModel)
        CommonConfig.getInstance().chatCache.put(key, item)
        fragment.chatSender?.onMessageClick(item)

        //埋点
        JSONObject().apply {
            try {
                put("author_id_str", fragment.getAuthorIdStr())
                put("page_url", fragment.pageTag)
                put(SensorsKeys.getCountryKey(), fragment.getGirl()?.locale)
                EventTracker.instance.trackTask(Tasks.CHAT, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fragment.dismissDialog()
    }

    override fun onFailed(message: String) {
        fragment.dismissDialog()
        // A flagged local path ends failure handling once the dialog is closed, with no toast and
        // no resend.
        val photoLocalAvailable = CommonConfig.getInstance().photoStatusMap[item.localPath] as? Boolean ?: false
        if (photoLocalAvailable) {
            return
        }
        ToastUtil.show2("Send failed")
        fragment.sendImageMessage(key, extra, item)
        LogUtil.logDebug(fragment.logTag, "onUploadFailed:$message")
    }

}
