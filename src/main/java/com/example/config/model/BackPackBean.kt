/*
 * Groups a udid with its list of AllCardList cards and its list of TabList tabs.
 */
package com.example.config.model

import java.io.Serializable
import java.util.ArrayList

data class BackPackBean(
    var udid: String,
    var allCardList: ArrayList<AllCardList>,
    var tabList: ArrayList<TabList>
) : Serializable
