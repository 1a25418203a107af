/*
 * Holds one pay option as mutable fields that all have defaults, so it can be built without
 * arguments.
 */
package com.example.config.model

data class PayListItem(
    var type: String? = null,
    var isDefault: Boolean? = null,
    var isRec: Boolean? = null,
    var extraCoins: Int? = null,
    var offPrice: Double? = null,
    var price: Double? = null,
    var lubiPrice: Double? = null,
    var title: String? = "",
    var ppExtraCoins: Int? = null,
)
