/*
 * Author profile attached to each moment; every field is non-null, and age is kept as a String.
 */
package com.example.config.model

import java.io.Serializable

data class MomentsUser (
	var udid : String,
	var deviceId : String,
	var userType : String,
	var gender : String,
	var avatar : String,
	var nickname : String,
	var age : String,
	var country : String,
	var followed : Boolean,
	var levelDesc : String
): Serializable
