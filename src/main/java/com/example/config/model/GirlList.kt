/*
 * Holds one listing result: a count, main and recommended item lists, optional banners and text,
 * and a party-banner flag.
 */
package com.example.config.model

import java.io.Serializable
import java.util.ArrayList

/**
 * The last three fields are mutable and default to null, so they can be filled in after
 * construction; serializing requires list elements to be serializable.
 */
data class GirlList(val count: Int,
                    val itemList: ArrayList<Girl>,
                    val recGirlList: ArrayList<Girl>,
                    val desc: String?,
                    val bannerList: ArrayList<BannerModel>? = null,
                    val showPartyBanner: Boolean,
                    var nextFreeTime: Long? = null,
                    var emptyListDesc: String? = null,
                    var allowClickEnterCgProfile: Boolean? = null) : Serializable
