/*
 * Fetches a square post, its comments and its replies through ApiManager and pushes the results to
 * SquareDetailsView. Each request runs on the io scheduler and delivers on the main thread. It
 * hands its Disposable to view.disposables so the view can cancel it. Only top-level comment
 * paging keeps state: offset, endReached and loading gate loadComments, and refreshComments resets
 * them. loadReplies keeps no state and takes its offset from the caller.
 */
package lover.heart.date.sweet.sweetdate.square.details

import app.network.ApiManager
import com.example.config.ToastUtil
import com.example.config.model.CommentModelData
import com.example.config.model.CommonResponseT
import com.example.config.model.MomentsModelList
import com.example.config.model.square.SquareSendComment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SquareDetailsPresenterImpl(val view: SquareDetailsView) : SquarePresenter {
    private var offset = 0
    private var endReached = false
    private var loading = false

    override fun loadSquareDetail(squareId: String) {
        ApiManager.api.getSquareDetail(squareId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleSquareDetail(it) },
                { onSquareDetailError(it) },
                { onSquareDetailComplete() },
                { addSquareDisposable(it) })
    }

    override fun sendComment(squareSendComment: SquareSendComment) {
        ApiManager.addComment(squareSendComment, object :
            io.reactivex.Observer<CommonResponseT<CommentModelData>> {
            override fun onSubscribe(d: Disposable) {
                view.disposables?.add(d)
            }

            override fun onNext(t: CommonResponseT<CommentModelData>) {
                // Code 0 with data shows the new comment. Any other code toasts the server message
                // if one is present. Transport errors reach the empty onError.
                if (t.code == 0) {
                    t.data?.let {
                        view.showNewComment(it)
                    }
                } else {
                    t.msg?.let {
                        ToastUtil.instance.show2(it)
                    }

                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
            }


        })
    }

    /**
     * Pages hold 10 items. The guard drops calls while a request runs or after the end. Offset
     * grows by 10 after any non-empty page, even a short one, and only an empty page sets
     * endReached. For example, pages of 10, 3 and 0 items request offsets 0, 10 and 20, then
     * showNoMore runs.
     */
    override fun loadComments(squareId: String, rootParentId: String) {
        if (endReached || loading) return
        loading = true
        val limit = 10
        ApiManager.api.getComments(squareId, rootParentId, offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    loading = false
                    if (model != null) {
                        val count = model.itemList.size
                        // Offset 0 means a first or refreshed page, so the shown list is replaced
                        // rather than appended to.
                        if (offset == 0) {
                            view.showComments(model.itemList)
                        } else {
                            view.showMoreComments(model.itemList)
                        }
                        if (count > 0) {
                            offset += limit
                        } else {
                            endReached = true
                            view.showNoMore()
                        }
                    }
                },
                {
                    // Offset is left unchanged, so the next call asks for the same page again.
                    loading = false
                    view.showCommentsError()
                },
                { onCommentsComplete() },
                { addCommentsDisposable(it) })

    }

    /**
     * Uses a page size of 20 and never touches the comment paging fields.
     */
    override fun loadReplies(squareId: String, rootParentId: String, offset: Int) {
        val limit = 20
        ApiManager.api.getComments(squareId, rootParentId, offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model ->
                    model?.let {
                        view.showReplies(it.itemList)
                    }
                },
                { onReplyError(it) },
                { onReplyComplete() },
                { addReplyDisposable(it) })
    }

    override fun hasReachedEnd(): Boolean = endReached

    /**
     * Clears the paging state before loading. If a request is still in flight, the loading guard
     * makes this call return without fetching.
     */
    override fun refreshComments(squareId: String, rootParentId: String) {
        offset = 0
        endReached = false
        loadComments(squareId, rootParentId)
    }

    private fun addCommentsDisposable(disposable: Disposable) {
        view.disposables?.add(disposable)
    }

    private fun onCommentsComplete() {
        // 不需要处理完成状态
    }

    private fun onReplyError(throwable: Throwable?) {
    }

    private fun onReplyComplete() {
    }

    private fun addReplyDisposable(disposable: Disposable) {
        view.disposables?.add(disposable)
    }

    private fun addSquareDisposable(disposable: Disposable) {
        view.disposables?.add(disposable)
    }

    /**
     * A null response or a nonzero code shows the error state; on code 0 the data is passed on
     * even if null. Network failures go to onSquareDetailError instead.
     */
    private fun handleSquareDetail(response: CommonResponseT<MomentsModelList>?) {
        if (response?.code == 0) {
            view.showSquareDetail(response.data)
        } else {
            view.showSquareError()
        }
    }

    private fun onSquareDetailError(throwable: Throwable?) {

    }

    private fun onSquareDetailComplete() {


    }


}
