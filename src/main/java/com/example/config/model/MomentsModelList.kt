/*
 * A single moment post carrying its author, text, optional translation, media and counters; it is
 * Serializable so it can be passed around whole.
 */
package com.example.config.model

import app.constants.StatusCodes
import com.example.config.model.square.MediaResource
import java.io.Serializable

data class MomentsModelList (
	var id : String,
	var user : MomentsUser,
	var content : String,
	var translateContent : String,
	var momentType : String,
	var resourceList : ArrayList<MediaResource>,
	var likeCount : Long,
	var commentCount : String,
	var liked : Boolean,
	var createTime : Long,
	var momentStatus : String,
	var isTranslate : Boolean = false,
	var adapterType : Int= StatusCodes.zero,
	var bannerList : ArrayList<BannerModel>? = null,
	var source_channel:String? = null,
): Serializable
