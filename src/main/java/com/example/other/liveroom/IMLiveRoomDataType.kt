/*
 * Gson type token that keeps the full generic type IMCommonModel<IMLiveRoomData> for parsing.
 */
package com.example.other.liveroom

import com.example.config.model.IMCommonModel
import com.example.config.model.liveroom.IMLiveRoomData
import com.google.gson.reflect.TypeToken

class IMLiveRoomDataType : TypeToken<IMCommonModel<IMLiveRoomData>>()
