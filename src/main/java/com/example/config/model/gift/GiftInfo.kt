package com.example.config.model.gift

import java.io.Serializable

/** Gifts a host has received, as the server sends them with the host's profile. */
class GiftInfo : Serializable {
    var giftInfo: GiftInfoBean? = null

    class GiftInfoBean : Serializable {
        var giftInfoList: ArrayList<GiftInfoListBean>? = null

        /** One gift by name and how many of it the host got. */
        class GiftInfoListBean : Serializable {
            var name: String? = null
            var num = 0
        }
    }
}
