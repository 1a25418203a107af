/*
 * Keeps LayoutNodes in a TreeSet ordered by C() and then by hash code, so remove() hands back the
 * node with the smallest C(). With debugChecks on, a side map records each node's C() at insertion
 * and later checks that it is unchanged, because the sorted set can only locate a node whose
 * ordering key has not moved.
 */
package compose.layout

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TreeSet
import java.util.Comparator
import kotlin.LazyThreadSafetyMode

class LayoutNodeSet(private val debugChecks: Boolean) {
    /**
     * Created on first access, which happens only when debugChecks is true; NONE means no
     * synchronization on that first access.
     */
    private val indexMap by lazy(LazyThreadSafetyMode.NONE, NodeIndexMapFactory)
    private val comparator: Comparator<LayoutNode> = LayoutNodeComparator()
    private val nodes: TreeSet<LayoutNode> = TreeSet(comparator)

    val isEmpty: Boolean get() = nodes.isEmpty()

    fun add(node: LayoutNode) {
        // Both add and remove(node) require e0() to be true, otherwise check throws
        // IllegalStateException.
        check(node.e0())
        if (debugChecks) {
            val indexMap = indexMap
            val index = indexMap[node]
            if (index == null) {
                indexMap[node] = node.C()
            } else {
                check(index == node.C())
            }
        }
        nodes.add(node)
    }

    operator fun contains(node: LayoutNode): Boolean {
        val contains = nodes.contains(node)
        // Confirms that the sorted set and the debug map agree on membership.
        if (debugChecks) {
            check(contains == indexMap.containsKey(node))
        }
        return contains
    }

    fun remove(): LayoutNode {
        val node = nodes.first()
        remove(node)
        return node
    }

    fun remove(node: LayoutNode) {
        check(node.e0())
        val contained = nodes.remove(node)
        if (debugChecks) {
            val index = indexMap.remove(node)
            if (contained) {
                check(index == node.C())
            } else {
                check(index == null)
            }
        }
    }

    override fun toString(): String {
        return nodes.toString()
    }

    class LayoutNodeComparator internal constructor() : Comparator<LayoutNode> {
        override fun compare(l1: LayoutNode, l2: LayoutNode): Int {
            // Example: nodes with C() values 2, 0 and 5 sort as 0, 2, 5, so remove() returns the
            // node with C() 0 first.
            val result = l1.C().compareTo(l2.C())
            if (result != 0) {
                return result
            }
            return l1.hashCode().compareTo(l2.hashCode())
        }
    }

    private companion object {
        val NodeIndexMapFactory = { mutableMapOf<LayoutNode, Int>() }
    }
}
