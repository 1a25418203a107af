/*
 * Serializable record of a user taking part in a live room, with profile, stream and join-state
 * fields; toGirl() turns it into a Girl profile for code that works with that type.
 */
package com.example.config.model.liveroom

import app.constants.JoinStatus
import com.example.config.model.Girl
import java.io.Serializable

class JoinUserInfo : Serializable{
    var nickname: String? = null
    var avatar: String? = null
    var gender: String? = null
    var age: Int = 0
    var udid: String? = null
    var country: String? = null
    var streamId:String? = null
    var streamUrl:String? = null
    var showType :String? = null
    var userType:String? = null
    var hasHost:Boolean? = false
    var joinStatus:String? = JoinStatus.instance.defaultStatus
    var index:Int? = 0
    var vip:Boolean? = false
    var buyUser:Boolean? = false
    var blurScreen:Boolean? = false

    /**
     * Returns null when udid is null; otherwise it builds a Girl from udid and nickname, falling
     * back to an empty name and to "female" for a null gender, and fills avatarList with one
     * AvatarBean(avatar, 0, 0) only when avatar is non-null. Example: avatar "a.png" with gender
     * null gives gender "female" and a one-item avatarList.
     */
    fun toGirl(): Girl? {
        var girl =udid?.let { Girl(udid!!, nickname ?:"") }
        udid?.let {
            if (girl != null) {
                girl.udid = it
            }
        }
        girl?.gender = gender ?:"female"
        girl?.age = age
        girl?.avatar = avatar
      var bean =avatar?.let { Girl.AvatarBean(it,0,0) }
        if(bean != null){
            girl?.avatarList = ArrayList()
            girl?.avatarList?.add(bean)
        }
        girl?.locale = country
        return girl
    }


}
