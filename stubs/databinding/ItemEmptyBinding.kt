// Stand-in for a generated data-binding class (data binding is not served here): findViewById over its layout.
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import lover.heart.date.sweet.sweetdate.R

class ItemEmptyBinding private constructor(root: View) : ViewDataBinding(root) {
    val emptyLayout: View = root.findViewById(R.id.empty_layout)
    val emptyText: TextView = root.findViewById(R.id.empty_text)
    val actionButton: TextView = root.findViewById(R.id.action_button)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_empty, parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = ItemEmptyBinding(root)
    }
}
