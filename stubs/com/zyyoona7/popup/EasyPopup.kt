// Stand-in for EasyPopup (com.zyyoona7:EasyPopup, not served here): the ready-made BasePopup
// that callers build with create().setContentView(...).apply().
package com.zyyoona7.popup

import android.content.Context
import android.view.View

open class EasyPopup() : BasePopup<EasyPopup>() {

    constructor(context: Context?) : this() {
        setContext(context)
    }

    override fun initAttributes() {}

    override fun initViews(view: View?, popup: EasyPopup?) {}

    companion object {
        @JvmStatic
        fun create(): EasyPopup = EasyPopup()

        @JvmStatic
        fun create(context: Context?): EasyPopup = EasyPopup(context)
    }
}
