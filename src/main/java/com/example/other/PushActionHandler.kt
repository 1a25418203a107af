/*
 * Uses the KeyValueStore operations as push navigation actions. contains decides whether a push
 * type is intercepted, put opens a web pay page and clear closes a ranking jump flow. remove opens
 * a chat with a user. Each action works on AppManager's current activity. The finishing steps
 * leave that activity open when AppManager reports only the home page.
 */
package com.example.other

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import com.example.config.AppManager
import com.example.config.UrlParamBuilder
import com.example.config.coin.PayWebActivity
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.detail.ChatFragment
import com.hwangjr.rxbus.RxBus
import app.constants.RoutePaths
import app.storage.KeyValueStore

/**
 * 推送消息处理器，封装不同类型的页面跳转逻辑
 */
class PushActionHandler : KeyValueStore {
    
    override fun contains(pushType: String): Boolean {
        val isInLiveRoom = ChatMessenger.isInLiveRoomOfAuthor()
        
        // Returns true only while in the author's live room and only for the party or party detail
        // path. Outside the room every type gives false.
        return if (isInLiveRoom) {
            val shouldIntercept = (pushType == RoutePaths.partyPath
                    || pushType == RoutePaths.partyDetailPath)
            
            shouldIntercept
        } else {
            false
        }
    }
    
    override fun put(title: String, url: String) {
        val activity = AppManager.getCurrentActivity() ?: return
        val bundle: Intent = Intent(activity, PayWebActivity::class.java).apply {
            putExtras(Bundle().apply {
                putString("TITLE", title)
                // The query comes from an empty map. A URL without "?", such as "page", gets
                // includeTsPrefix = true, while "page?a=1" gets false.
                val isFirstParam = url == null || !url.contains("?")
                val url = url + UrlParamBuilder.buildQuery(LinkedHashMap(), includeTsPrefix = isFirstParam)
                
                putString("URL", url)
            })
        }
        activity?.startActivity(bundle)
    }
    
    override fun clear() {
        val activity = AppManager.getCurrentActivity()
        
        // The event is posted even when there is no current activity.
        RxBus.get().post("CLOSE_GIRL_RANK_JUMP", "")
        
        if (!AppManager.isOnlyHomePage() && activity != null) {
            activity.finish()
        }
    }
    
    override fun remove(userId: String) {
        val activity = AppManager.getCurrentActivity()
        // These analytics values are set before the null check, so they change even when no chat
        // page is opened.
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())
        if (activity == null) return
        val intent: Intent = Intent(activity, ChatDetailActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString(ChatFragment.getIdKey(), userId)
            putExtras(bundle)
        }
        activity?.startActivity(intent)
        // The chat page is started before the current activity finishes.
        if (!AppManager.isOnlyHomePage() && activity != null) {
            activity.finish()
        }
        
        
    }
}
