package chat

/**
 * Told by [KeyboardHeightWatcher] when the soft keyboard opens, closes or changes height. Screens
 * override one of the two forms; the first passes on to the second by default.
 */
interface KeyboardHeightCallback {
    /** height 0 means the keyboard is closed; orientation is the activity's configuration orientation. */
    fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        onKeyboardChanged(if (height > 0) 1 else 0, height)
    }

    /** isShow is 1 while the keyboard is open, else 0. */
    fun onKeyboardChanged(isShow: Int, keyboardHeight: Int) {}
}
