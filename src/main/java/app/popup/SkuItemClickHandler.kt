package app.popup

import android.view.View
import cc.a_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.model.SkuModel
import g3.d_2
import kotlin.jvm.internal.Ref

class SkuItemClickHandler(
    private val popupRef: Ref.ObjectRef<a_2?>,
    private val reasonRef: Ref.ObjectRef<String?>,
    private val sku: SkuModel,
    private val callback: (selectedSku: SkuModel) -> Unit,
    private val selectedRef: Ref.ObjectRef<SkuModel?>
) : d_2 {
    /**
     * All handling is delegated to handleSkuClick; the sku and refs are fixed at construction,
     * while the position comes from each click.
     */
    override fun J0(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PopupDialogs.handleSkuClick(popupRef, reasonRef, sku, callback, selectedRef, adapter, view, position)
    }
}
