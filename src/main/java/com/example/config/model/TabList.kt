/*
 * Serializable tab record with tabName, tabType, tabEmptyDesc and a non-null, mutable ArrayList of
 * AllCardList items.
 */
package com.example.config.model

import java.io.Serializable

data class TabList(
    var tabName: String, var tabType: String, var cardList: ArrayList<AllCardList>,
    var tabEmptyDesc: String
) : Serializable
