/*
 * Translates a chat message's text into the device language by trying sources in order: the
 * translation already on the message, one embedded in its JSON content, a local cache keyed by the
 * MD5 of the text, and finally the remote translate API. Each source that yields a translation
 * hands the text to the callback, can switch the message to its translated view, and persists the
 * message on a background thread. Translations from the API are also written to the cache so
 * identical text later skips the network.
 */
package com.example.config

import android.annotation.SuppressLint
import android.text.Html
import app.network.ApiManager
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.translate.TranslateCacheModel
import com.example.config.model.translate.TranslateCacheModelDao
import com.example.config.model.translate.TranslateModel
import com.example.config.model.util.GreenDaoManager
import com.example.config.net.api.Api
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TranslateUtils {
    private const val TAG = "TranslateUtils"

    /**
     * Read once when the object is initialised and never reassigned here, so a language change
     * while the process runs is not picked up.
     */
    private var language: String = SystemUtil.getLanguage()
    /**
     * Nullable, so every message write through it is skipped silently when it is null.
     */
    private val chatItemDao: ChatItemDao? = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
    private val translateCacheDao = GreenDaoManager.getInstance().getmDaoSession().translateCacheModelDao

    private fun persistItem(msg: ChatItem) {
        chatItemDao?.insertOrReplace(msg)
    }

    private fun persistItemFromContent(msg: ChatItem) {
        chatItemDao?.insertOrReplace(msg)
    }

    private fun persistItemFromCache(msg: ChatItem) {
        chatItemDao?.insertOrReplace(msg)
    }

    private fun handleTranslateResponse(
        msg: ChatItem,
        callBack: (String) -> Unit,
        skipSwitch: Boolean,
        content: ChatContentModel,
        msgMd5: String,
        model: TranslateModel?
    ) {
        // Only the first translation is used; a missing model, data or empty list counts as
        // failure and just shows a toast, without calling the callback.
        val list = model?.data?.translations
        if (list.isNullOrEmpty()) {
            ToastUtil.instance.show2("Translate failed")
        } else {
            // The API text may contain HTML entities, so it is decoded to plain text before it is
            // stored and shown.
            val translated = Html.fromHtml(list[0].translatedText).toString()
            msg.translateStr = translated
            callBack(translated)
            if (!skipSwitch) {
                msg.setSwitchStatus(true)
            }
            // The callback and switch run on the main thread via observeOn, while the database
            // writes move off it.
            ThreadUtils.runOnNetworkThread {
                cacheTranslation(msg, content, msgMd5, list)
            }
            LogUtil.logDebug("translate", "success")
        }
    }

    /**
     * Saves the message and records the original text, its hash and the decoded translation, so
     * later lookups in getHistoryList for the same text are answered from the cache.
     */
    private fun cacheTranslation(
        msg: ChatItem,
        content: ChatContentModel,
        msgMd5: String,
        list: List<TranslateModel.DataBean.TranslationsBean>
    ) {
        chatItemDao?.insertOrReplace(msg)
        val model = TranslateCacheModel()
        model.msg = content.text
        model.msgMd5 = msgMd5
        model.translateStr = Html.fromHtml(list[0].translatedText).toString()
        translateCacheDao.insertOrReplace(model)
    }

    private fun onTranslateError(e: Throwable) {
        LogUtil.logDebug("translate", "" + e.localizedMessage)
        ToastUtil.instance.show2("Translate failed")
    }

    /**
     * Returns every cached entry with a matching hash; the query runs on the IO dispatcher so
     * callers on the main thread are not blocked.
     */
    suspend fun getHistoryList(msgMd5: String): List<TranslateCacheModel> {
        val list = withContext(Dispatchers.IO) {
            translateCacheDao.queryBuilder().where(TranslateCacheModelDao.Properties.MsgMd5.eq(msgMd5)).list()
        }
        return list

    }

    fun getTranslateCacheDao() = translateCacheDao

    /**
     * Only "in" is remapped: a language of "IN" lowercases to "in" and yields "id", while any
     * other value comes back with its original casing.
     */
    fun getLanguageCode(): String {
        val language = this.language.lowercase(Locale.getDefault())
        if (language == "in") {
            return "id"
        }
        return this.language
    }

    @SuppressLint("CheckResult")
    suspend fun translateMsg(
        msg: ChatItem,
        callBack: (message: String) -> Unit,
        skipSwitch: Boolean
    ) {
        if (!msg.translateStr.isNullOrEmpty()) {
            callBack(msg.translateStr)
            if (!skipSwitch) {
                msg.setSwitchStatus(true)
            }
            ThreadUtils.runOnDiskThread {
                persistItem(msg)
            }
            return
        }
        var content = ChatContentModel()
        if (msg.content.isNotEmpty()) {
            try {
                // Any parse failure, including an unset gson, is logged and reported, and the
                // lookup continues with the default ChatContentModel.
                content = CommonConfig.instance.gson!!.fromJson(msg.content, ChatContentModel::class.java)
                if (msg.translateStr.isNullOrEmpty() && !content.translateStr.isNullOrEmpty()) {
                    msg.translateStr = content.translateStr
                    callBack(msg.translateStr)
                    if (!skipSwitch) {
                        msg.setSwitchStatus(true)
                    }
                    ThreadUtils.runOnDiskThread {
                        persistItemFromContent(msg)
                    }
                    return
                }
            } catch (e: Exception) {
                LogUtil.logErrorThrowable(TAG, msg.content, e)
                CrashReport.postCatchedException(Throwable("chat msg:" + msg.content))
            }

        }
        // Because the key is the hash of the text alone, different messages with identical text
        // share one cached translation.
        val msgMd5 = Md5Hasher.md5(content.text) ?: ""
        val list = getHistoryList(msgMd5)
        // The first cached match is used when there are several.
        if (list.isNotEmpty()) {
            msg.translateStr = list[0].translateStr
            callBack(msg.translateStr)
            if (!skipSwitch) {
                msg.setSwitchStatus(true)
            }
            ThreadUtils.runOnDiskThread {
                persistItemFromCache(msg)
            }
        } else {
            // Last resort: the result arrives on the main thread and goes to
            // handleTranslateResponse, or to onTranslateError on failure.
            ApiManager.api.translate(Api.constants.translateUrl, content.text, Api.constants.apiKey, getLanguageCode())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    handleTranslateResponse(msg, callBack, skipSwitch, content, msgMd5, it)
                }, {
                    onTranslateError(it)
                })

        }
    }

    /**
     * Entry point for callers outside coroutines: it runs translateMsg in a new main-thread scope,
     * and its default skipSwitch of true leaves the switch status unchanged.
     */
    fun translateMsgMainLaunch(msg: ChatItem, callBack: (message: String) -> Unit, skipSwitch: Boolean = true) {
        CoroutineScope(Dispatchers.Main).launch {
            translateMsg(msg, callBack, skipSwitch)
        }
    }
}
