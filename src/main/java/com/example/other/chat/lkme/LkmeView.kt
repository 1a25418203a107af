/*
 * Screen that shows loaded girls and toggles a loading indicator.
 */
package com.example.other.chat.lkme

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl

interface LkmeView : ValueCallback2<LkmeCallback> {
    fun showGirls(girls: List<Girl>)

    fun showLoading()

    fun hideLoading()
}
