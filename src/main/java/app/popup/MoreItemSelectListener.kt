package app.popup

import cc.a_2
import com.example.config.model.game.LiveMoreItemModel
import com.example.config.view.GameMoreAdapter
import kotlin.jvm.internal.Ref

class MoreItemSelectListener(
    private val popupRef: Ref.ObjectRef<a_2?>,
    private val callback: (item: LiveMoreItemModel) -> Unit
) : GameMoreAdapter.OnItemClickListener {
    /**
     * Runs c() on the popup first, if the ref holds one, then hands the chosen item to the
     * callback.
     */
    override fun onItemClick(v: LiveMoreItemModel) {
        popupRef.element?.c()
        callback.invoke(v)
    }
}
