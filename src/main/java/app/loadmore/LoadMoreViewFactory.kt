/*
 * Abstract hook for a custom load-more footer: a subclass inflates the footer view and then binds
 * it for each LoadMoreStatus.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreViewFactory {

    abstract fun onCreateView(parent: ViewGroup): View

    abstract fun convert(holder: BaseViewHolder, position:Int, loadMoreStatus:LoadMoreStatus)

}
