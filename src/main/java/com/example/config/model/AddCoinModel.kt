/*
 * Data record whose type, title and btn are mutable, while num, price and id are read-only.
 */
package com.example.config.model

import java.io.Serializable

data class AddCoinModel(
    var type: Int,
    var title: String,
    var btn: String,
    val num: Int,
    val price: Int ,
    val id: String ,
): Serializable {

}
