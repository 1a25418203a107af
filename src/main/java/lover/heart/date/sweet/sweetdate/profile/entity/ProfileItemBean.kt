/*
 * A serializable profile row holding a type code, an icon integer and two strings; the companion's
 * codes run consecutively from 1 (SETTING) to 14 (VIP).
 */
package lover.heart.date.sweet.sweetdate.profile.entity

import java.io.Serializable

class ProfileItemBean(val type: Int, val icon: Int, val title: String, val desc: String) :
    Serializable {
    companion object {
        /**
         * Each code is the previous one plus one, so inserting an entry here shifts the value of
         * every code after it.
         */
        val SETTING = 1
        val SHARE = SETTING + 1
        val GOLD = SHARE + 1
        val LIKE = GOLD + 1
        val FEEDBACK = LIKE + 1

        val ENTER = FEEDBACK + 1

        val SIGN_IN = ENTER + 1
        val LOGIN_IN = SIGN_IN + 1
        val CLOCKING = LOGIN_IN + 1
        val BACKPACK = CLOCKING + 1
        val REWARD = BACKPACK+1
        val ASSISTANT = REWARD + 1

        val SettingsUp = ASSISTANT+1

        val VIP = SettingsUp + 1

    }

}
