package com.example.config

import android.widget.EditText
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.util.GreenDaoManager

/**
 * The typed line as a text message from this device, its content the JSON of a text
 * ChatContentModel as the chat rows read it back; the box is cleared. An empty line gives null
 * and leaves the box as it is.
 */
fun EditText.takeTextItem(): ChatItem? {
    val text = text?.toString()?.trim().orEmpty()
    if (text.isEmpty()) return null
    val content = ChatContentModel()
    content.type = "text"
    content.text = text
    val item = ChatItem()
    item.contentModel = content
    item.content = CommonConfig.getInstance().gson?.toJson(content) ?: text
    item.fromId = DeviceId.getDeviceId()
    item.msgType = "text"
    item.sendTime = System.currentTimeMillis()
    setText("")
    return item
}

/** A paid photo or video stays unlocked: its content is stored unlocked, so its row opens it without a charge. */
fun ChatItem.storeUnlocked(model: ChatContentModel) {
    model.isLocked = false
    content = CommonConfig.getInstance().gson!!.toJson(model)
    GreenDaoManager.getInstance().getmDaoSession().chatItemDao.insertOrReplace(this)
}
