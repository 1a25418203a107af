package popup

import com.example.config.model.Girl
import com.example.config.model.TagList

/**
 * What the confirm popups of PopupHelper show. Setting [girl] copies her name, avatars, age,
 * country, gender, price per minute and tags.
 */
class PopupData {
    var tip: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var avatarList: ArrayList<Girl.AvatarBean>? = null
    var age: Int = 0
    var country: String? = null
    var gender: String? = null
    var price: Int? = null
    var tags: MutableList<TagList>? = null
    var title: String = ""
    var desc: String = ""
    var giftId: Int = 0
    var message: String? = null

    @set:JvmName("assignGirl")
    var girl: Girl? = null
        set(value) {
            field = value
            value ?: return
            nickname = value.nickname
            avatar = value.avatar
            avatarList = value.avatarList
            age = value.age
            country = value.locale
            gender = value.gender
            price = value.coinsPerMin
            tags = value.showTagList?.toMutableList()
        }

    fun setGirl(girl: Girl?) {
        this.girl = girl
    }
}
