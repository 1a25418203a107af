/*
 * Page of moments: optional banners, a required item list and a count.
 */
package com.example.config.model

import java.io.Serializable

data class MomentsModel (
	val bannerList : ArrayList<BannerModel>? = null,
	var itemList : ArrayList<MomentsModelList>,
	var count : Int
) : Serializable
