/*
 * Serializable holder of a GiftMenuModel list together with a count.
 */
package com.example.config.model.gift

import java.io.Serializable

class WishGiftBean(var itemList: List<GiftMenuModel>, var count: Int) : Serializable
