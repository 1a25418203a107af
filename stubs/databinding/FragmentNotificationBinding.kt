// Stand-in for a generated data-binding class (data binding is not served here): findViewById over its layout.
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import lover.heart.date.sweet.sweetdate.R

class FragmentNotificationBinding private constructor(root: View) : ViewDataBinding(root) {
    val topBar: View = root.findViewById(R.id.top_bar)
    val backButton: ImageView = root.findViewById(R.id.back_button)
    val pullLoadMoreView: PullLoadMoreRecyclerView = root.findViewById(R.id.pull_load_more_view)
    val emptyViewStub = ViewStubProxy(root.findViewById<ViewStub>(R.id.empty_view_stub))

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_notification, parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = FragmentNotificationBinding(root)
    }
}
