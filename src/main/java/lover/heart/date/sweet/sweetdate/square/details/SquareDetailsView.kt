/*
 * Callbacks the presenter drives on the main thread: the post detail, first and further comment
 * pages, replies, a newly sent comment, and end or error states. When disposables is null, request
 * handles are not collected.
 */
package lover.heart.date.sweet.sweetdate.square.details

import com.example.config.base.ValueCallback2
import com.example.config.model.CommentModelData
import com.example.config.model.MomentsModelList
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

interface SquareDetailsView : ValueCallback2<SquarePresenter> {
    /** 用于 Presenter 写入网络请求句柄 */
    val disposables: CompositeDisposable?

    fun showSquareDetail(momentsModel: MomentsModelList?)
    fun showSquareError()
    fun showComments(list: ArrayList<CommentModelData>)
    fun showMoreComments(list: ArrayList<CommentModelData>)
    fun showReplies(list: ArrayList<CommentModelData>)
    fun showCommentsError()
    fun showNoMore()
    fun showNewComment(commentModelData: CommentModelData)
}
