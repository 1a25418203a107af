/*
 * Serializable page of notifications: a count plus the items.
 */
package com.example.config.model.square

import java.io.Serializable

data class SquareNotificationList(
    var count: Int,
    var itemList: java.util.ArrayList<NotificationItem>
) : Serializable
