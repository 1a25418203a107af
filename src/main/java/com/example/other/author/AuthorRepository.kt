/*
 * Wraps the author API calls and turns their Observer results into the callback interfaces that
 * the presenter implements. loadVideoList reports the girl before the videos from each response.
 * It also appends those videos to a shared list that grows across calls. likeAuthor reports only
 * success or failure.
 */
package com.example.other.author

import com.example.config.model.CommonResponse
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.VideoListModel
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.network.ApiManager

class AuthorRepository {
  var disposables: CompositeDisposable? = null
  val videos: ArrayList<Video> = ArrayList()
  private var loading = false

  fun likeAuthor(authorId: String, callback: ActionCallback) {
    val observer = ResultObserver(callback)
    ApiManager.likeGirl(authorId, observer)
  }

  fun loadVideoList(
    page: Int,
    size: Int,
    authorId: String,
    videoId: String,
    callback: VideoListCallback
  ) {
    val observer = object : Observer<VideoListModel> {
      override fun onSubscribe(d: Disposable) {
        // Subscriptions are tracked only when a container has been assigned.
        disposables?.add(d)
      }

      override fun onNext(t: VideoListModel) {
        val girl = t.girlInfo
        if (girl != null) {
          callback.onGirlLoaded(girl)
        }

        val items = t.itemList
        if (items != null && items.isNotEmpty()) {
          // The callback gets its own copy, so changes it makes do not touch the repository's
          // list.
          callback.onVideosLoaded(ArrayList<Video>(items))
          videos.addAll(items)
        }
      }

      override fun onError(e: Throwable) {
        callback.onError()
      }

      override fun onComplete() {
      }
    }
    ApiManager.fetchVideoList(page, size, authorId, observer, videoId, true)
  }

  fun markStale() {
    loading = true
  }

  interface ActionCallback {
    fun onFailure()

    fun onSuccess()
  }

  interface VideoListCallback {
    fun onError()

    fun onGirlLoaded(girl: Girl)

    fun onVideosLoaded(videos: ArrayList<Video>)
  }

  class ResultObserver(private val callback: ActionCallback) : Observer<CommonResponse> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: CommonResponse) {
      // A response with any other code calls neither callback.
      if (t.code == 0) {
        callback.onSuccess()
      }
    }

    override fun onError(e: Throwable) {
      callback.onFailure()
    }

    override fun onComplete() {
    }
  }

  companion object {
    private var instance: AuthorRepository? = null

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    fun getOrCreate(): AuthorRepository {
      var repository = instance
      if (repository == null) {
        repository = AuthorRepository()
        instance = repository
      }

      return repository
    }
  }
}
