/*
 * Adapter item-click listener for a SKU list. It forwards the clicked adapter, view and position,
 * together with the popup, reason and selection refs, the SKU and the callback, to
 * PopupDialogs.handleSkuClick, which does all the work.
 */
package app.popup

import android.view.View
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.model.SkuModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

class SkuItemClickHandler(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>,
    private val reasonRef: Ref.ObjectRef<String?>,
    private val sku: SkuModel,
    private val callback: (selectedSku: SkuModel) -> Unit,
    private val selectedRef: Ref.ObjectRef<SkuModel?>
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PopupDialogs.handleSkuClick(popupRef, reasonRef, sku, callback, selectedRef, adapter, view, position)
    }
}
