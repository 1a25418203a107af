/*
 * Holds the JSON field names and action values used by the bridge's jsCallNative; each action
 * function returns the fixed string the page must send under "action".
 */
package com.example.config.web

object JsKeys {
    /**
     * Key whose value selects the branch in jsCallNative.
     */
    val actionKey: String = "action"
    private val coinsKey: String = "coins"
    val goodsIdKey: String = "goodsId"
    val udidKey: String = "udid"
    val nicknameKey: String = "nickname"
    val avatarKey: String = "avatar"
    val titleKey: String = "title"
    val uriKey: String = "uri"

    // Values of "action": what the page asks the app to do.
    fun buyPopAction() = "buyPop"
    fun updateCoinsAction() = "updateCoins"
    fun refreshUserAction() = "refreshUser"
    fun reloadConfigAction() = "reloadConfig"
    fun closePageAction() = "closePage"
    fun buyCoinsAction() = "buyCoins"
    fun buyVipAction() = "buyVip"
    fun girlProfileAction() = "girlProfile"
    fun linkClickAction() = "linkClick"
}
