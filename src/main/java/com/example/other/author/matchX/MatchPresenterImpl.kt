/*
 * Presenter that loads a girl's profile, videos, moments and similar girls, either from ApiManager
 * or from the AuthorRepository cache, and pushes each result into the MatchView. The constructor
 * takes the GreenDao chat item DAO and hands itself to the view before any request can run. The
 * current girl lives in the girl field: both load paths set it, and unlockGirl later reads it,
 * marks it unlocked and tells the view. Request subscriptions go into the view's
 * CompositeDisposable, except the one made by getWhatsapp.
 */
package com.example.other.author.matchX

import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.AllCardList
import com.example.config.model.ChatItemDao
import com.example.config.model.CommonResponse
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.VideoListModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.util.GreenDaoManager
import com.example.other.author.AuthorRepository
import app.network.ApiManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MatchPresenterImpl constructor(
    private val repository: AuthorRepository,
    private val view: MatchView
) : MatchPresenter {

    private var authorId = ""

    /** 页长 */
    private val pageSize = 10

    private val chatItemDao: ChatItemDao

    init {
        chatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
        // Passes this presenter to the view through its ValueCallback2 contract during
        // construction, so the view holds it before calling any load method.
        view.onResult(this)
    }

    fun getView(): MatchView {
        return view
    }

    override fun onVideoClick(video: Video, position: Int) {
        view.showVideoDetail(video, position)
    }

    private var girl: Girl? = null
    private var cardList: ArrayList<AllCardList>? = null

    override fun getGirl(): Girl? {
        return girl
    }

    override fun loadGirl(authorId: String, position: Int) {
        ApiManager.fetchChatGirlInfo(
            authorId,
            position,
            true,
            object : Observer<VideoListModel> {
                override fun onSubscribe(d: Disposable) {
                    // If the view returns no container, the add is skipped and this subscription
                    // is not tracked for disposal.
                    getView().getDisposables()?.add(d)
                }

                override fun onNext(videoListModel: VideoListModel) {
                    //单个girlInfo有 直接展示 没有展示空白页
                    if (videoListModel.girlInfo != null) {
                        setCardList(videoListModel.availableCardList)
                        getView().showGirl(videoListModel.girlInfo)
                        getView().showMoments(videoListModel.girlInfo?.momentList)
                        // Every branch of this check ends the same way: it stores the new girl and
                        // then calls onGirlLoaded. As a result, getGirl() already returns the
                        // fresh profile when the view reacts.
                        if (getGirl() != null) {
                            if (getGirl()?.giftInfo?.giftInfoList?.isEmpty() != true) {
                                setGirl(videoListModel.girlInfo)
                                getView().onGirlLoaded()
                            } else {
                                setGirl(videoListModel.girlInfo)
                                getView().onGirlLoaded()
                            }
                        } else {
                            setGirl(videoListModel.girlInfo)
                            getView().onGirlLoaded()
                        }
                    } else {
                        // The empty page is shown only for a missing profile; the video list and
                        // similar girls below are still delivered.
                        getView().showEmpty()
                    }
                    videoListModel.itemList?.let {
                        // Only the first video is handed to preloadVideo, whose body is empty in
                        // this class.
                        getView().showVideos(it as ArrayList<Video>)
                        if (it.isNotEmpty())
                            preloadVideo(it[0])
                    }
                    getView().showSimilarGirls(videoListModel.similarGirls, videoListModel.similarGirlsCount)
                }

                override fun onError(e: Throwable) {
                    // Any network or parsing error is shown the same way as a missing profile.
                    getView().showEmpty()
                }

                override fun onComplete() {
                }

            })
    }

    override fun unlockGirl(authorId: String) {
        ApiManager.unlockGirl(authorId, object : Observer<CommonResponse> {
            override fun onSubscribe(d: Disposable) {
                getView().getDisposables()?.add(d)
            }

            override fun onNext(t: CommonResponse) {
                // Needs a girl stored earlier by loadGirl, loadCachedVideos or setGirl; if none is
                // stored, the !! throws a NullPointerException. The flag is changed on that same
                // stored object.
                getGirl()!!.locked = false
                notifyGirlUnlocked(getGirl()!!)
            }

            override fun onError(e: Throwable) {
                // On failure the stored girl keeps her locked state, so the user can call
                // unlockGirl again.
                ToastUtil.instance.show2("unlock failed ,please try again")

            }

            override fun onComplete() {

            }

        })
    }

    override fun setGirl(girl: Girl?) {
        this.girl = girl
    }

    override fun clearCache() {
        // Only the repository is affected; the girl and card list held here stay as they are.
        repository.markStale()
    }

    //获取whatsapp信息
    override fun getWhatsapp(authorId: String) {
        // Unlike the other requests, this subscription is not added to the view's disposables, and
        // errors reach the view in no form.
        ApiManager.fetchWhatsapp(authorId, object : Observer<WhatsAppResponse> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: WhatsAppResponse) {
                getView().showWhatsapp(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

    override fun loadCachedVideos(authorId: String, videoid: String) {
        // page is never reassigned in this class, so every call asks the repository for page 0
        // with 10 items.
        repository.loadVideoList(page, pageSize, authorId, videoid, object : AuthorRepository.VideoListCallback {
            override fun onVideosLoaded(videos: ArrayList<Video>) {
                getView().showVideos(videos)
                if (videos.size > 0) {
                    videos.forEach {
                        // Logs the first play URL of each cached video.
                        LogUtil.logDebug("cache video", "" + it.playUrlList?.get(0))
                    }
                    preloadVideo(videos[0])
                }
            }

            override fun onError() {
                getView().showEmpty()
            }

            override fun onGirlLoaded(girl: Girl) {
                getView().showGirl(girl)
                getView().showMoments(girl.momentList)
                // Both branches store the girl and then call onGirlLoaded, in the same order as
                // the network path in loadGirl.
                if (getGirl() != null && getGirl()?.giftInfo?.giftInfoList?.isEmpty() != true) {
                    setGirl(girl)
                    getView().onGirlLoaded()
                } else {
                    setGirl(girl)
                    getView().onGirlLoaded()
                }
            }
        })
    }


    /**
     * Called after a successful unlock, with the same object that getGirl() returns.
     */
    fun notifyGirlUnlocked(girl: Girl) {
        view.showUnlockedGirl(girl)
    }

    open fun preloadVideo(video: Video) {

    }

    private var page = 0

    open fun setCardList(cardList: ArrayList<AllCardList>?) {
        this.cardList = cardList
    }

}
