/*
 * Holds banner text, image and click fields; every field is nullable, and only desc and type can
 * be reassigned.
 */
package com.example.config.model

import java.io.Serializable

data class BannerModel(
    val title: String?,
    val buttonTitle: String?,
    val imageUrl: String?,
    val clickUrl: String?,
    var desc: String?,
    var type: String?
) : Serializable
