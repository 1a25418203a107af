/*
 * For click type 0 only, passes the fragment's author id to the presenter's showToast; other click
 * types are ignored.
 */
package com.example.other.author

import com.example.config.ViewUtils

class ShowUnlockPopupClickCallBack(
    private val fragment: AuthorFragment,
) : ViewUtils.ClickCallBack {

    override fun enoughClick(clickType: Int) {
        when (clickType) {
            0 -> fragment.presenter
                ?.showToast(fragment.getAuthorId())
        }
    }
}
