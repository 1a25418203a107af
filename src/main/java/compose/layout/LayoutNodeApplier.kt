/*
 * Extends a_2 over LayoutNode: a and b pass their arguments to k0 and u0 on g(), i calls t0 on
 * h(), and c also calls s when h().Q() is an AndroidComposeView.
 */
package compose.layout

import androidx.compose.runtime.a_2
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView

class LayoutNodeApplier(root: LayoutNode) : a_2<LayoutNode>(root) {
    override fun a(from: Int, to: Int, count: Int) {
        g().k0(from, to, count)
    }
    override fun b(index: Int, count: Int) {
        g().u0(index, count)
    }

    override fun c() {
        super.c()
        (h().Q() as? AndroidComposeView)?.s()
    }

    override fun i() {
        h().t0()
    }
}
