/*
 * Holds seven required, mutable values, six strings and one integer product id, and supports Java
 * serialization as one object.
 */
package com.example.config.model

import java.io.Serializable

data class GuideData(var defaultButtonText: String,
                     var extraCoins: String,
                     var recProductId: Int,
                     var subscript: String,
                     var recProductPrice: String,
                     var title: String,
                     var recButtonText: String) : Serializable
