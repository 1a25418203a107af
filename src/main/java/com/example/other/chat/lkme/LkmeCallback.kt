/*
 * Reports whether a girl-list load failed or returned a GirlList.
 */
package com.example.other.chat.lkme

import com.example.config.model.GirlList

interface LkmeCallback {
    fun onFail()

    fun onSuccess(girlList: GirlList)
}
