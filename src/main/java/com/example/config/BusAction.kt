/*
 * Declares a flat set of String constants grouped loosely by feature, all inside the companion
 * object, so callers read them as BusAction.NAME without creating an instance. The class has no
 * fields or methods of its own; it only implements Serializable, so an instance carries no state.
 * Every entry is a const val, so Kotlin inlines the literal wherever it is used, and any code that
 * matches on these values compares the strings themselves, not the constant names. Most values
 * spell out their own names, but some are short strings that differ from their names, and two
 * pairs share one value. Adding or editing an entry therefore means checking the whole list for a
 * clash.
 */
package com.example.config

import java.io.Serializable

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape; the companion constants are not instance state, so serialization never writes them.
 */
class BusAction : Serializable{
    /**
     * Keeping the constants in a companion object puts them at class level: each const val must be
     * a compile-time String, and readers refer to it through the class name alone.
     */
    companion object{
        const val ANIMATE = "ANIMATE"
        /**
         * Unlike ANIMATE above, this value and the next two are short strings that differ from
         * their names, so searching for the name's text will not find where the value is matched;
         * refer to the constant itself.
         */
        const val HIDE_CHECK = "wfsgds"
        const val CHECK_ANIMATE = "wfdgsd"
        const val SHOW_FOLLOW_ANIMATION = "wfdcs"

        /**
         * Holds exactly the same value as SHOW_CHAT_TAB on the next line, so any equality check
         * against either constant also matches the other, and the two cannot be told apart once
         * passed around as a string.
         */
        const val SHOW_VIDEO_CHAT = "SHOW_CHAT_TABssfsf"
        const val SHOW_CHAT_TAB = "SHOW_CHAT_TABssfsf"
        /**
         * The value is lower-case, unlike most entries here; String equality is case-sensitive, so
         * an upper-case form of the same text would not match it.
         */
        const val LOAD = "load"
        const val PlayerStateUpdate="PlayerStateUpdate"
        const val PlayerRenderVideoFirstFrame="PlayerRenderVideoFirstFrame"
        const val AD_IS_INITIALIZATION="AD_IS_INITIALIZATION"
        const val FOLLOW_EVENT = "FOLLOW_EVENT"

        const val SWITCH_PAGE = "SWITCH_PAGE"
        /**
         * The coin and wallet entries from here on mostly use short values that differ from their
         * names; each must stay distinct from every other value in the companion, because two
         * equal strings are interchangeable to any code matching by value.
         */
        const val COIN_PAUSE = "fsfs"
        const val COIN_RESUME = "sdfwfwf"
        const val JUMP = "wvsds"
        const val UPDATE_COINS = "wer23"
        /**
         * Spells out its own name, unlike UPDATE_COINS just above, so the two never collide
         * despite the shared prefix in their names.
         */
        const val UPDATE_PERIOD_COINS = "UPDATE_PERIOD_COINS"
        const val UPDATE_REWARD_TASK = "fwvs"
        const val LOAD_FOLLOW_TAB = "fsfws"
        const val REFRESH_HOME_TAB = "REFRESH_HOME_TAB"
        //禁言是否可用
        const val UPDATE_BLOCKED_STATE = "UPDATE_BLOCKED_STATE"

        const val CHARGE_VIP = "CHARGE_VIP"
        /**
         * Another short value unrelated to its name; it shares no text with SHARE_TASK further
         * down, so the two are independent keys.
         */
        const val SHARE_WALLET_GO = "sgws"
        const val SHAKE_WALLET = "wwrts"
        const val SHOW_FOLLOW = "svww"
        const val UPDATE_TASK = "UPDATE_TASK"
        const val REFRESH_LIVE_TAB = "REFRESH_LIVE_TAB"

        //current tab show
        const val SHOW_TAB = "SHOW_TAB"
        /**
         * SHOW_TAB and SHOW_FORYOU hold separate values, so matching one by exact comparison never
         * catches the other.
         */
        const val SHOW_FORYOU = "SHOW_FORYOU"

        const val VIDEO_GIRL_COMING = "VIDEO_GIRL_COMING"
        const val PUSH_COIN_NUMBER = "PUSH_COIN_NUMBER"
        /**
         * Its value shares nothing with LOAD above, so code that handles LOAD does not react to
         * this one, and the reverse holds too.
         */
        const val LOAD_WALLET_DATA = "fsfsgsd"
        const val UPDATE_NAME_ICON = "sdfsf"
        const val NEW_MESSAGE_AUTHOR_ID = "NEW_MESSAGE_AUTHOR_ID"
        const val MATCH_SWITCH_NEXT = "MATCH_SWITCH_NEXT"
        const val SWIPE_CARD2_REPLAY = "SWIPE_CARD2_REPLAY"
        const val MATCH_VISIBLE_CHANGE = "MATCH_VISIBLE_CHANGE"

        const val SWIPE_BUTTON = "SWIPE_BUTTON"
        const val SWIPE_CARD_FRAGMENT_VISIABLE_CHANGE = "SWIPE_CARD_FRAGMENT_VISIABLE_CHANGE"
        const val LOAD_SHOW_LIST = "LOAD_SHOW_LIST"
        const val LOAD_MSG_LIST = "LOAD_MSG_LIST"
        const val LOAD_LATEST_MSG = "LOAD_LATEST_MSG"
        const val LOAD_RECOMMEND_LIST = "LOAD_RECOMMEND_LIST"
        const val REFRESH_MSG_LIST = "REFRESH_MSG_LIST"
        const val REFRESH_PROFILE_ADAPTER = "REFRESH_PROFILE_ADAPTER"

        const val DELETE_SQUARE = "DELETE_SQUARE"
        const val NETWORK_CHANGE = "NETWORK_CHANGE"
        const val DESTROY_ENGINE = "DESTROY_ENGINE"
        const val NEW_GIRL_INFO = "NEW_GIRL_INFO"
        const val LIKE_GIRL = "LIKE_GIRL"
        const val UNLOCK_GIRL = "UNLOCK_GIRL"
        const val BLOCK_GIRL = "BLOCK_GIRL"
        const val BLOCK_LIST = "BLOCK_LIST"
        const val REFRESH_ILKE_DATA = "REFRESH_ILKE_DATA"
        const val CALCULATE_MSG_ADN_LIKE = "CALCULATE_MSG_ADN_LIKE"
        const val SIGNIN_REFRESH = "SIGNIN_REFRESH"
        const val SHOW_SUCCESS = "SHOW_SUCCESS"
        // 延长时长成功后自动更新 所有地方的过期时间
        const val NEW_EXPIRE_TIME = "NEW_EXPIRE_TIME"

        const val UPDATE_VIP = "UPDATE_VIP"

        const val UPDATE_COUPON_COUNT = "UPDATE_COUPON_COUNT"
        const val REMAIN_CHAT_TIME = "REMAIN_CHAT_TIME"

        const val UPDATE_LIVE_STATUS_DESC = "UPDATE_LIVE_STATUS_DESC"
        const val VIP_STATUS_DESC = "VIP_STATUS_DESC"

        const val REMAIN_MSG_TIME = "REMAIN_MSG_TIME"
        const val REMAIN_MSG_TIME_TIP = "REMAIN_MSG_TIME_TIP"

        /**
         * The value carries extra characters beyond the name, so it differs from LEAVE_LIVE_ROOM
         * further down; the two are separate keys, and matching one will not trigger the other.
         */
        const val LEAVE_ROOM="LEAVE_ROOMsss"

        const val NATIVE_AD_SUCCESS = "NATIVE_AD_SUCCESS"
        const val SPLASH_AD_LOAD_ID = "SPLASH_AD_LOAD_ID"

        const val ADMIN_NOTIFY_MSG_INDEX = "ADMIN_NOTIFY_MSG_INDEX"
        const val ADMIN_NOTIFY_UDID_CHANGE = "ADMIN_NOTIFY_UDID_CHANGE"
        const val SHOW_ADMIN_CHAT_DETILA = "SHOW_ADMIN_CHAT_DETILA"
        const val PUSH_PHONE_NUMBER = "PUSH_PHONE_NUMBER"
        const val BIND_PHONE_NUMBER = "BIND_PHONE_NUMBER"
        /**
         * Its value is the text of UPDATE_LKME_UNREAD, not of its own name, so code checking
         * either constant reacts to both; it still differs from UPDATE_UNREAD and
         * UPDATE_UNREAD_MSG_COUNT further down.
         */
        const val UPDATE_MSG_UNREAD = "UPDATE_LKME_UNREAD"

        /**
         * Same string as UPDATE_MSG_UNREAD above; changing either value on its own would split two
         * keys that currently match each other.
         */
        const val UPDATE_LKME_UNREAD = "UPDATE_LKME_UNREAD"
        const val UPDATE_LIKEME_LIST = "UPDATE_LIKEME_LIST"
        const val UPDATE_LIKEME_LIST_ERROR = "UPDATE_LIKEME_LIST_ERROR"
        const val SWITCH_LIVE_TAB = "SWITCH_LIVE_TAB"
        const val UPDATE_CARD_USED = "UPDATE_CARD_USED"
        const val REFRESH_SHOW_AND_RECOMMEND = "REFRESH_SHOW_AND_RECOMMEND"

        const val UPDATE_RECHARGE_BENEFITS = "UPDATE_RECHARGE_BENEFITS" // 更新充值期限显示
        const val START_VISIBILITY_RECHARGE_BENEFITS = "START_VISIBILITY_RECHARGE_BENEFITS"

        /**
         * These four PUSH_NOTIFICATION entries are separate values; under exact string comparison
         * a check for PUSH_NOTIFICATION matches none of the three suffixed ones.
         */
        const val PUSH_NOTIFICATION="PUSH_NOTIFICATION"
        const val PUSH_NOTIFICATION_PROFILE="PUSH_NOTIFICATION_PROFILE"
        const val PUSH_NOTIFICATION_MESSAGE_LIST="PUSH_NOTIFICATION_MESSAGE_LIST"
        const val PUSH_NOTIFICATION_INDEX_TAB="PUSH_NOTIFICATION_INDEX_TAB"

        //lucky
        const val LUCKY_ENTRANCE_UPDATE="LUCKY_ENTRANCE_UPDATE"
        const val UI_LUCKY_GIRL_RANK = "UI_LUCKY_GIRL_RANK"
        const val UI_LUCKY_MY_RANK = "UI_LUCKY_MY_RANK"
        const val SHOW_ALONE_RANK = "SHOW_ALONE_RANK"
        const val SWIPE_DISAPPEARD_POSITION="SWIPE_DISAPPEARD_POSITION"
        const val SWIPE_APPEARD_POSITION="SWIPE_APPEARD_POSITION"
        const val LUCKY_NOTIFY="LUCKY_NOTIFY"
        const val SWIPE_VIDEO_PLAY_CONTAINER_CLICK="SWIPE_VIDEO_PLAY_CONTAINER_CLICK"
        const val PROFILE_VIP_POPU="PROFILE_VIP_POPU"
        const val CLOSE_INTERSTITIAL_AD="CLOSE_INTERSTITIAL_AD"

        const val OPEN_LIVE_ROOM_ACTIVITY="OPEN_LIVE_ROOM_ACTIVITY"
        const val OPEN_LIVE_ROOM_DETAIL_CHAT="OPEN_LIVE_ROOM_DETAIL_CHAT"
        const val SHOW_GIFT_HINT_CHAT_DETAIL="SHOW_GIFT_HINT_CHAT_DETAIL"
        const val SHOW_DRAW_LAYOUT="SHOW_DRAW_LAYOUT"
        const val SHOW_HOT_GIRL="SHOW_HOT_GIRL"
        const val OPEN_PLAY_VIDEO="OPEN_PLAY_VIDEO"

        //party
        const val OPEN_PARTY_ACTIVITY = "OPEN_PARTY_ACTIVITY"
        const val PARTY_UPDATE_SIDE_BTN_TYPE_VISIBILITY = "PARTY_UPDATE_SIDE_BTN_TYPE_VISIBILITY"


        //new JS H5
        const val JS_LINK_CLICK = "JS_LINK_CLICK"
        const val JS_GP_BUY_COINS = "JS_GP_BUY_COINS"
        const val JS_GP_BUY_VIP = "JS_GP_BUY_VIP"
        const val JS_BUY_POP = "JS_BUY_POP"
        const val JS_JUMP_GIRL_PROFILE = "JS_JUMP_GIRL_PROFILE"
        const val JS_CLOSE_WEB_PAGE = "JS_CLOSE_WEB_PAGE"

        const val REPORT_AUTHOR = "REPORT_AUTHOR"
        const val DELETE_BACKPACK_ITEM = "DELETE_BACKPACK_ITEM"

        const val SPLASH_AD_LOADED = "SPLASH_AD_LOADED"
        const val COIN_OUT_POP = "COIN_OUT_POP"
        //广告跳转动画
        const val AD_JUMP = "AD_JUMP"
        const val SHOW_AUTHOR_AD = "SHOW_AUTHOR_AD"
        const val OPEN_BACK_PACK = "OPEN_BACK_PACK"
        const val BACKPACK_REFRESH = "BACKPACK_REFRESH"
        const val BACKPACK_REFRESH_SUCCESS = "BACKPACK_REFRESH_SUCCESS"

        //pay
        //金币支付购买
        const val BUY_COINS_SELECT_ITEM = "BUY_COINS_SELECT_ITEM"
        //vip支付购买
        const val BUY_VIP_SELECT_ITEM = "BUY_VIP_SELECT_ITEM"
        //buy popup item click
        const val BUY_POP_BUY_BTN_CLICK = "BUY_POP_BUY_BTN_CLICK"

        /**
         * Like most entries in this part of the list, the value repeats the name letter for
         * letter, so the constant name can be searched for as text wherever the value appears.
         */
        const val DAIYLY_CHECK = "DAIYLY_CHECK"
        const val UPDATE_PROGRESS = "UPDATE_PROGRESS"
        const val UPDATE_EDIT_PROFILE = "UPDATE_EDIT_PROFILE"
        const val EDIT_PROFILE_JUMP = "EDIT_PROFILE_JUMP"

        // live leave room
        const val LEAVE_LIVE_ROOM = "LEAVE_LIVE_ROOM"
        // consume self coin
        const val CONSUME_LIVE_COIN = "CONSUME_LIVE_COIN"

        const val UPDATE_SIDE_BTN_TYPE = "UPDATE_SIDE_BTN_TYPE"

        const val ClOSE_AUDIENCE_DISALOG = "ClOSE_AUDIENCE_DISALOG"

        const val CALL_HISTORY_NOTIFICATION = "CALL_HISTORY_NOTIFICATION"
        const val UPDATE_ADMIN_COINS_GUIDE_SHOW = "UPDATE_ADMIN_COINS_GUIDE_SHOW"

        // chat list

        const val CHAT_LIST_SHOW_NO_DATA = "CHAT_LIST_SHOW_NO_DATA"
        const val CHAT_LIST_CHAT_MODULE = "CHAT_LIST_CHAT_MODULE"
        const val CHAT_LIST_UPDATE_MSG_LIST = "CHAT_LIST_UPDATE_MSG_LIST"
        const val UPDATE_MSG_LIST_ITEM = "UPDATE_MSG_LIST_ITEM"
        // common interface update 消息列表参数
        const val UPDATE_MSG_LIST_ITEM_FROM_COMMON = "UPDATE_MSG_LIST_ITEM_FROM_COMMON"
        const val CLOSE_MATCH = "CLOSE_MATCH"

        const val VERTICAL_FULL_AD = "VERTICAL_FULL_AD"
        const val LOW_PRICE_VIP_CHANGE = "LOW_PRICE_VIP_CHANGE"

        const val SQUARE_SHOW_POST_STATUS_BTN="SQUARE_SHOW_POST_STATUS_BTN"

        //登录成功
        const val LOG_IN_SUCCESS="LOG_IN_SUCCESS"

        //跳转到登录页面并展示登录信息
        const val NAVIGATE_TO_LOGIN_INFO = "NAVIGATE_TO_LOGIN_INFO"


        const val SHOW_RATE = "SHOW_RATE"
        // 更新话题tab 页面数量显示
        const val UPDATE_NEW_TAB_SHOW_COUNT = "UPDATE_NEW_TAB_SHOW_COUNT"
        /**
         * GP_VIP_PRICE_UPDATE, GP_SUB_VIP_PRICE_UPDATE and GP_COINS_PRICE_UPDATE are three
         * distinct values, so code that reacts to all of them has to compare against each one.
         */
        const val GP_VIP_PRICE_UPDATE = "GP_VIP_PRICE_UPDATE"
        const val SHOW_DIALOG_SIGN_IN="SHOW_DIALOG_SIGN_IN"

        const val GP_SUB_VIP_PRICE_UPDATE = "GP_SUB_VIP_PRICE_UPDATE"
        const val GP_COINS_PRICE_UPDATE = "GP_COINS_PRICE_UPDATE"
        const val PRODUCT_UPDATE = "PRODUCT_UPDATE"
        const val SPECIAL_UPDATE = "SPECIAL_UPDATE"
        const val NotExit_SPECIAL = "NotExit_SPECIAL"
        const val PRE_LOAD_WEB_URL = "PRE_LOAD_WEB_URL"
        const val CLOSE_GIRL_RANK_JUMP = "CLOSE_GIRL_RANK_JUMP"
        const val CHARGE_RANK_JUMP = "CHARGE_RANK_JUMP"
        const val SELECT_COUPON = "SELECT_COUPON"

        /**
         * This group of three again uses short values that differ from their names; the compiler
         * does not check const values for duplicates, so uniqueness across the companion rests on
         * whoever edits the list.
         */
        const val SHOW_LANDING_GG_AD = "2fs2"
        const val LANDING_AD = "sfwsgdd"
        const val SHOW_WALLET = "sfwvsd"

        // 挂断后的再来一局，从tab切换到对应的tab
        const val MEET_TAB_CHAMGE = "MEET_TAB_CHAMGE"

        // 更新父页面一些自定义View是否展示
        const val POP_PAGE_TYPE = "POP_PAGE_TYPE"
        const val SPECIAL_SHOW_POP = "SPECIAL_SHOW_POP"

        // top up 推荐商品的上下滑动
        const val POP_PAGE_CHANGE = "POP_PAGE_CHANGE"
        /**
         * POP_PAGE_CHANGE, POP_PAGE_SCROLL and POP_PAGE_INDEX share a prefix in both name and
         * value, but each is still its own exact key.
         */
        const val POP_PAGE_SCROLL = "POP_PAGE_SCROLL"
        const val POP_PAGE_INDEX = "POP_PAGE_INDEX"

        const val UPDATE_POP_GIRL_ICON = "UPDATE_POP_GIRL_ICON"
        const val HIDE_POPUP = "HIDE_POPUP"

        const val HOME_TAB_CLCIk = "HOME_TAB_CLCIk"

        const val RECOMMEND_REFRESH_ITEM = "RECOMMEND_REFRESH_ITEM"

        const val SHOW_RECOMMEND_AFTER_RATE="SHOW_RECOMMEND_AFTER_RATE"

        const val UPDATE_MATCH_LEFT_COUNT = "UPDATE_MATCH_LEFT_COUNT"
        const val START_FREE_OR_DISCOUNT = "START_FREE_OR_DISCOUNT"
        const val REFRESHING_CANCEL = "REFRESHING_CANCEL"
        const val SHOW_RATE_US="SHOW_RATE_US"
        const val RANK_TO_VIDEO_CALL="RANK_TO_VIDEO_CALL"
        const val UPDATE_FREE_MATCH_NEXT_TIME = "UPDATE_FREE_MATCH_NEXT_TIME"

        const val UPDATE_HOT_ONES_SHOW_STATUS = "UPDATE_HOT_ONES_SHOW_STATUS"
        /**
         * Not the same value as UPDATE_MSG_UNREAD, UPDATE_LKME_UNREAD or UPDATE_UNREAD; each is a
         * separate key even though the names overlap.
         */
        const val UPDATE_UNREAD_MSG_COUNT = "UPDATE_UNREAD_MSG_COUNT"

        // open msg page 
        const val SHOW_ACTION="SHOW_ACTION"
        const val SHOW_MSG_LIST = "SHOW_MSG_LIST"
        const val SHOW_MSG_LIST_IN_MSG = "SHOW_MSG_LIST_IN_MSG"
        const val SHOW_MSG_LIKE_ME_LIST = "SHOW_MSG_LIKE_ME_LIST"

        // loading list
        const val SQUARE_REFRESH="SQUARE_REFRESH"
        // 通知 浮窗 添加点击距离更多消息的 还有多久,还有多少个回复
        const val SQUARE_NOTIFICATION_NUM="SQUARE_NOTIFICATION_NUM"

        const val NOTIFY_APP_BACKGROUND="NOTIFY_APP_BACKGROUND"

        /**
         * REPORT_COMMENT_ONE and REPORT_COMMENT_TWO differ only in their last word, and that
         * difference is enough to keep them apart under exact comparison.
         */
        const val REPORT_COMMENT_ONE="REPORT_COMMENT_ONE"
        const val REPORT_COMMENT_TWO="REPORT_COMMENT_TWO"

        const val HAS_BUY_SPECIAL="HAS_BUY_SPECIAL"
        const val SHOW_LIKE = "SHOW_LIKE"
        const val HIDE_LINE = "HIDE_LINE"
        const val HIDE_RIGHT = "HIDE_RIGHT"
        const val SHOW_FREE_CALL_POP = "SHOW_FREE_CALL_POP"
        const val SHOW_FREE_TIMES_FINISH = "SHOW_FREE_TIMES_FINISH"
        // 通知个人中心更新coin
        const val SHOW_FRESH_COIN = "SHOW_FRESH_COIN"

        /**
         * A short value unrelated to its name; it equals neither SHOW_FRESH_COIN nor any other
         * coin entry.
         */
        const val HIDE_COIN = "cwffsfs"

        /**
         * Lower-case like LOAD, and the next entry follows the same style, so an upper-case form
         * of either text would miss them.
         */
        const val SHARE_TASK = "sharetask"
        const val WHATH_TASK = "whattask"

        const val PRE_LOAD_PAYERMAX_URL = "PRE_LOAD_PAYERMAX_URL"

        const val REFRESH_SGDSGSD = "REFRESH_SGDSGSD"
        const val UPDATE_REWARD_DOT = "UPDATE_REWARD_DOT"
        //新手引导完
        const val SHOW_HOME_GUIDE = "SHOW_HOME_GUIDE"


        const val UPDATE_SHOW_FEED_BACK = "UPDATE_SHOW_FEED_BACK"
        const val UPDATE_SHOW_DUOBAO = "UPDATE_SHOW_DUOBAO"

        const val SHOW_TAB_SWIPE = "SHOW_TAB_SWIPE"


        /**
         * Differs from UPDATE_MSG_LIST_ITEM and CHAT_LIST_UPDATE_MSG_LIST above; the three are
         * independent keys.
         */
        const val UPDATE_CHAT_LIST_ITEM = "UPDATE_CHAT_LIST_ITEM"

        // 升级app
        const val UPDATE_APP= "UPDATE_APP"
        const val UPDATE_PACKAGE = "UPDATE_PACKAGE"

        const val AREA_CHOOSE_ITEM= "AREA_CHOOSE_ITEM"
        const val NOTIFY_SHOW_AREA_TIPS = "NOTIFY_SHOW_AREA_TIPS"

        // 更新包裹入口
        const val UPDATE_BACK_PACK_ENTRANCE = "UPDATE_BACK_PACK_ENTRANCE"
        /**
         * Separate from UPDATE_BACK_PACK_ENTRANCE just above and from BACKPACK_REFRESH earlier,
         * which spells its words without underscores; none of these values equal one another.
         */
        const val UPDATE_BACK_PACK_RED_DOT = "UPDATE_BACK_PACK_RED_DOT"

        const val TO_PERSONAL_INFO="TO_PERSONAL_INFO"
        const val TO_COIN_LOG="TO_COIN_LOG"

        // 通知普通消息列表和女孩全部tab消息的未读数的更新
        const val UPDATE_UNREAD = "UPDATE_UNREAD"
        const val SHOW_DOWNLOAD = "SHOW_DOWNLOAD"
        const val SHOW_DOWNLOAD_AD = "SHOW_DOWNLOAD_AD"

        const val SHOW_DAYS_REWARD = "SHOW_DAYS_REWARD"

        const val Update_Show_Substep_Entrance="Update_Show_Substep_Entrance"

        // 前往画编视频按钮
        const val START_MOMENTS_ACTIVITY = "START_MOMENTS_ACTIVITY"
        const val JUMP_MOMENT_DETAIL="JUMP_MOMENT_DETAIL"

        const val UPDATE_UNLOCK_NEW_CG_TAB = "UPDATE_UNLOCK_NEW_CG_TAB"

        const val UPDATE_SUBSCRIBED_LIST = "UPDATE_SUBSCRIBED_LIST"
        const val POPUP_EASY_NEW_HEIGHT = "POPUP_EASY_NEW_HEIGHT"
        // 一元专享点击穿透消耗
        const val BUY_EASY_POP_DESTROY = "BUY_EASY_POP_DESTROY"
        const val HEART_BEAT_STOP = "HEART_BEAT_STOP"
        // 开启转盘
        const val TRY_START_SPIN = "TRY_START_SPIN"

        /**
         * Differs from BUY_POP_BUY_BTN_CLICK and JS_BUY_POP above; each is a separate value even
         * though all three names mention a buy popup.
         */
        const val SHOW_BUY_POP = "SHOW_BUY_POP"

        const val REPORT_SQUARE="REPORT_SQUARE"

        /**
         * Any constant added after this one follows the same rule as those above: choose a value
         * not already used in the companion, because equal values would be matched
         * interchangeably.
         */
        const val SHOW_LOGIN_ACTIVITY = "SHOW_LOGIN_ACTIVITY"

    }
}
