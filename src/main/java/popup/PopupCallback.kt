package popup

/** Answer of a PopupHelper confirm popup. */
interface PopupCallback {
    fun onConfirm()
    fun onCancel()
}
