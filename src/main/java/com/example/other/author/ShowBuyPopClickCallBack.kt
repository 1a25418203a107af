/*
 * Finishes the fragment's activity, if it has one, when the click type is 0 or 2; any other type
 * is ignored.
 */
package com.example.other.author

import com.example.config.ViewUtils

class ShowBuyPopClickCallBack(
    private val fragment: AuthorFragment,
) : ViewUtils.ClickCallBack {

    override fun enoughClick(clickType: Int) {
        when (clickType) {
            0,
            2,
            -> fragment.activity?.finish()
        }
    }
}
