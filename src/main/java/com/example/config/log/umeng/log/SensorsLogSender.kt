/*
 * Sends analytics events through the SensorsDataAPI singleton, gated by the shared enabled flag.
 * track2 fills the caller's JSONObject in place with profile fields from CommonConfig, the current
 * date and hour, and the device locale, then tracks it under event.str. While enabled is false,
 * login2 does nothing, and track2 sends only what shouldSendEvent allows: launch events and
 * successful purchase-pop tasks. Events lists the event names that can be sent.
 */
package com.example.config.log.umeng.log

import android.content.Context
import app.analytics.ResultNames
import app.analytics.SensorsKeys
import com.example.config.CommonConfig
import com.example.config.SystemUtil
import com.example.config.TimeFormatter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A single shared object, so enabled applies to every caller in the process.
 */
object SensorsLogSender {

    /**
     * Passes id to the SDK's login only when enabled is true. Unlike track2, it has no exceptions
     * when sending is disabled.
     */
    fun login2(context: Context, id: String) {
        if (!enabled) return

        SensorsDataAPI.sharedInstance(context).login(id)
    }

    /**
     * The caller's map is changed in place. Keys with the same names as the added profile fields
     * are overwritten, because put replaces an existing value.
     */
    fun track2(context: Context, event: Events, map: JSONObject) {
        // When sending is disabled, events are filtered. For example, TASK with task
        // "purchase_pop" and a success result is still sent, while the same task with any other
        // result is dropped.
        if (!enabled) {
            if (!shouldSendEvent(event, map)) return
        }
        val config = CommonConfig.getConfig()
        map.put(SensorsKeys.getUserIdKey(), config.userId)
        map.put(SensorsKeys.getCoinsKey(), config.coins)
        map.put(SensorsKeys.getVipLevelKey(), config.vipLevel)
        // roomStatus can be null, in which case the campaign and ads-type fields are sent as empty
        // strings.
        map.put(SensorsKeys.getCampaignIdKey(), config.roomStatus?.campaignId ?: "")
        map.put(SensorsKeys.getFirstOpenAdsTypeKey(), config.roomStatus?.firstOpenAdsType ?: "")
        map.put(SensorsKeys.getGenderKey(), config.gender)
        // A new formatter is built on each call and uses the device's default time zone. Locale.US
        // keeps the digits in ASCII.
        map.put(SensorsKeys.getDateKey(), SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        map.put(SensorsKeys.getHourKey(), TimeFormatter.getChinaHour())
        map.put(SensorsKeys.getLevelKey(), config.level)
        map.put(SensorsKeys.getRankKey(), config.myRankIndex)
        // SystemUtil.getLocale() may return null; language and country then fall back to empty
        // strings.
        map.put(SensorsKeys.getLanguageKey(),SystemUtil.getLocale()?.language?:"")
        map.put(SensorsKeys.getCountryKey(),SystemUtil.getLocale()?.country?:"")
        // event.str, not the enum name, is the event name the SDK records.
        SensorsDataAPI.sharedInstance(context).track(event.str, map)
    }

    /**
     * Starts false, so until a caller sets it to true, only the events shouldSendEvent allows are
     * tracked and login2 is skipped.
     */
    var enabled = false

    // Launch events and successful purchase pops are tracked even while sending is disabled.
    private fun shouldSendEvent(events: Events, json: JSONObject): Boolean {
        if (events.str == Events.LAUNCH.str
            || events.str == Events.DeepLinkLaunch.str
        ) {
            return true
        }

        // optString returns an empty string for a missing key, so a TASK event with no task or
        // result field fails this check and is dropped.
        if (events.str == Events.TASK.str) {
            return json.optString(SensorsKeys.getTaskKey()) == SensorsLogConst.Tasks.PURCHASE_POP.str && json.optString(
                SensorsKeys.getResultKey()
            ) == ResultNames.successStatus
        }

        // Every other event is dropped while sending is disabled.
        return false
    }


    /**
     * Each constant's str is the event name passed to SensorsDataAPI.track. Several constant names
     * are lower case and match their values exactly.
     */
    enum class Events(val str: String) {
        ACTIVE("active"),
        LAUNCH("launch"),
        CLICK("click"),
        PAGE_SHOW("page_show"),
        CARD_SHOW("card_show"),
        /**
         * While sending is disabled, TASK events pass only for a successful purchase pop.
         */
        TASK("task"),
        click_game_pannel("click_game_pannel"),
        click_game_icon("click_game_icon"),
        enter_game_room("enter_game_room"),
        leave_game_room("leave_game_room"),
        moment_detail_pageshow("moment_detail_pageshow"),
        tap_moment_like("tap_moment_like"),
        write_moment_comment("write_moment_comment"),
        click_moment_edit_button("click_moment_edit_button"),
        send_moment("send_moment"),
        invite_game_pop("invite_game_pop"),
        recommend_recharge_pop("recommend_recharge_pop"),
        click_recommend_recharge("click_recommend_recharge"),
        extra_coins_for_recharge_pop("extra_coins_for_recharge_pop"),
        click_extra_coins_for_recharge("click_extra_coins_for_recharge"),
        daily_engagement_pop("daily_engagement_pop"),
        click_daily_engagement("click_daily_engagement"),
        click_backpack("click_backpack"),
        discountcall_pop("discountcall_pop"),
        send_gift_during_call("send_gift_during_call"),
        click_floating_window("click_floating_window"),
        received_discountcall_card("received_discountcall_card"),
        click_discountcall_pop("click_discountcall_pop"),
        click_discountcall_card("click_discountcall_card"),
        free_coins_for_back_pop("free_coins_for_back_pop"),
        click_free_coins_for_back("click_free_coins_for_back"),
        claim_partition_coins_pop("claim_partition_coins_pop"),
        click_claim_partition_coins("click_claim_partition_coins"),
        /**
         * One of the two launch events that are sent even when enabled is false.
         */
        DeepLinkLaunch("deep_link_launch"),
        click_skip("click_skip"),
        freecall_pageshow("freecall_pageshow"),
        click_claim_freecall("click_claim_freecall"),
        click_filter("click_filter"),
        submit_filter("submit_filter"),
        skill_gift_pageshow("skill_gift_pageshow"),
        click_skill_gift("click_skill_gift"),
        freecall_feedback_pop("freecall_feedback_pop"),
        click_freecall_feedback("click_freecall_feedback"),
        click_swipe_dislike("click_swipe_dislike"),
        click_swipe_message("click_swipe_message"),
        click_swipe_videocall("click_swipe_videocall"),
        moment_message_show("moment_message_show"),
        pin_chat("pin_chat"),
        delete_chat("delete_chat"),
        click_get_rewards("click_get_rewards"),
        click_author_moment("click_author_moment"),
        click_recommend_similarCG("click_recommend_similarCG"),
        recommend_ratingCG_pop("recommend_ratingCG_pop"),
        recommend_onlineCG_pop("recommend_onlineCG_pop"),
        click_recommend_onlineCG("click_recommend_onlineCG"),
        click_recommend_ratingCG("click_recommend_ratingCG"),
        click_7days_task("click_7days_task"),
        load_swipevideo("load_swipevideo"),
        turn_on_lamp("turn_on_lamp"),
        task_rewards_pop("task_rewards_pop"),
        seven_days_task_finished("seven_days_task_finished"),
        LuckyGift_pageshow("LuckyGift_pageshow"),
        click_open_luckygift("click_open_luckygift"),
        clear_message("clear_message"),
        matchX_ongoing("matchX_ongoing"),
        matchX_transition("matchX_transition"),
        ;
    }

}
