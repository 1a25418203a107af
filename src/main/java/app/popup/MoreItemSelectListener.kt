package app.popup

import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.model.game.LiveMoreItemModel
import com.example.config.view.GameMoreAdapter
import kotlin.jvm.internal.Ref

class MoreItemSelectListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>,
    private val callback: (item: LiveMoreItemModel) -> Unit
) : GameMoreAdapter.OnItemClickListener {
    /**
     * Runs dismiss() on the popup first, if the ref holds one, then hands the chosen item to the
     * callback.
     */
    override fun onItemClick(v: LiveMoreItemModel) {
        popupRef.element?.dismiss()
        callback.invoke(v)
    }
}
