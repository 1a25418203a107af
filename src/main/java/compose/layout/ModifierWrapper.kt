/*
 * Overrides j to call super.j, then pass s() to modifier.a, inside the snapshotObserver's execute
 * when layoutNode.Q() provides one and directly otherwise.
 */
package compose.layout

import androidx.compose.ui.layout.p_2
import androidx.compose.ui.layout.r_2

class ModifierWrapper(
    wrapped: LayoutNodeWrapper,
    modifier: p_2
) : NodeCoordinator<p_2>(wrapped, modifier) {

    override fun j(constraints: Long): r_2 {
        val result = super.j(constraints)

        this.layoutNode.Q()?.snapshotObserver?.execute {
            modifier.a(s())
        } ?: kotlin.run {
            modifier.a(s())
        }

        return result
    }
}
