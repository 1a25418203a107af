/*
 * Drives the author page: it loads an author's profile, videos and similar girls from the network,
 * keeps the loaded girl, and pushes each result to AuthorView. Video pages go through
 * AuthorRepository callbacks, while profile refresh, unlocking and contact lookups call ApiManager
 * directly with Observers. The girl stored by showGirl is shared state that the unlock and like
 * handlers read back through getGirl, and the unlock handlers need one of the loads to have stored
 * a girl first. Liking does two independent things: a like request through the repository, and a
 * rate-limited chat greeting whose sent message is saved to the local chat table and posted on
 * RxBus.
 */
package com.example.other.author

import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.ToastUtil
import com.example.config.model.AllCardList
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.CommonResponse
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.SendModel
import com.example.config.model.Video
import com.example.config.model.VideoListModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.util.GreenDaoManager
import com.example.other.author.AuthorRepository.ActionCallback
import com.example.other.author.AuthorRepository.VideoListCallback
import com.hwangjr.rxbus.RxBus
import app.constants.CacheKeys
import app.constants.GreetingKeys
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.network.ApiManager

class AuthorPresenter(
  private val repository: AuthorRepository,
  private val view: AuthorView,
  private val argFrom: String
) : AuthorActionView {
  /**
   * Obtained once from the GreenDao session; saveChatItem writes sent like messages through it and
   * skips the write when it is null.
   */
  private val chatItemDao: ChatItemDao?
  private var currentGirl: Girl? = null
  /**
   * Set only by showImage from availableCardList and exposed through getCardList; it stays null
   * until that load succeeds.
   */
  private var cardList: ArrayList<AllCardList>? = null
  /**
   * Never changed in this class, so every loadVideoList call asks for page 0 with pageSize 10
   * items.
   */
  private var pageIndex = 0
  private var girlUdid: String? = ""
  private val pageSize = 10

  init {
    val daoSession = GreenDaoManager.getInstance()
      .getmDaoSession()
    chatItemDao = daoSession.chatItemDao

    // Hands the presenter to the view after chatItemDao is assigned, so any call the view makes
    // back already sees it set.
    view.onResult(this)
  }

  override fun getGirl(): Girl? {
    return currentGirl
  }

  override fun showVideo(video: Video, position: Int) {
    view.showVideoDetail(video, position)
  }

  override fun showMessage(authorId: String, videoid: String) {
    repository.loadVideoList(
      page = pageIndex,
      size = pageSize,
      authorId = authorId,
      videoId = videoid,
      callback = object : VideoListCallback {
        override fun onGirlLoaded(girl: Girl) {
          view.showGirlDetail(girl)
          view.showMoments(girl.momentList)
          // The gift check reads the girl stored before this load, because showGirl replaces it
          // only afterwards. A null gift list counts like a non-empty one, so only an empty list
          // skips the select-source branch. Example: a previous girl with 2 gifts and argFrom
          // equal to ARG_FROM_SELECT gives hideRefresh, then showRefreshEmpty. Every branch ends
          // with the new girl stored and the refresh hidden.
          if (getGirl() != null) {
            val gifts = getGirl()?.giftInfo?.giftInfoList
            if (!(gifts != null && gifts.isEmpty())) {
              showGirl(girl)
              view.hideRefresh()
              if (getArgFrom() == AuthorFragment.ARG_FROM_SELECT) {
                showGirl(girl)
                view.showRefreshEmpty()
              }
              return
            }
          }
          showGirl(girl)
          view.hideRefresh()
        }

        // A failed load shows the loading state rather than an error message.
        override fun onError() {
          view.showLoading()
        }

        override fun onVideosLoaded(videos: ArrayList<Video>) {
          view.showVideos(videos)
          if (videos.size > 0) {
            for (item in videos) {
              val value = StringBuilder()
              val dataList = item.playUrlList
              // A video without play URLs logs the word null, because StringBuilder.append writes
              // a null value as that text.
              LogUtil.logDebug("cache video", value.append(dataList?.getOrNull(0)).toString())
            }
            onVideoLoaded(videos[0])
          }
        }
      }
    )
  }

  /**
   * A toast is shown first. On success the stored girl is marked unlocked, a consume log is
   * recorded under the coinsPerUnLock key, and the view redraws her info.
   */
  override fun showToast(authorId: String) {
    ToastUtil.show2("Unlocking ...")
    ApiManager.unlockGirl(authorId, object : Observer<CommonResponse> {
      override fun onNext(t: CommonResponse) {
        // Requires a girl stored by an earlier load, because the non-null assertion throws
        // otherwise.
        getGirl()!!.locked = false
        val config = CommonConfig.getInstance()
        val coins = java.lang.String.valueOf(authorId)
        val logModel = buildConsumeLog(getGirl())
        config.addConsumeLog("coinsPerUnLock", coins, logModel)
        refreshGirl(getGirl()!!)
      }

      override fun onSubscribe(e: Disposable) {
      }

      override fun onError(e: Throwable) {
        ToastUtil.show2("unlock failed ,please try again")
      }

      override fun onComplete() {
      }
    })
  }

  /**
   * Reloads the girl's chat info at offset i with refresh set, then applies profile, cards, videos
   * and similar girls from that one response.
   */
  override fun showImage(girlUdid: String, i: Int) {
    ApiManager.fetchChatGirlInfo(
      girlUdid = girlUdid,
      offset = i,
      refresh = true,
      observer = object : Observer<VideoListModel> {
        override fun onNext(t: VideoListModel) {
          val girl = t.girlInfo
          if (girl != null) {
            // Cards are stored before the profile is applied, so getCardList already reflects this
            // response when the view reacts.
            setCardList(t.availableCardList)
            view.showGirlDetail(girl)
            view.showMoments(girl.momentList)
            // Same choice as in onGirlLoaded: the previous girl's gift list decides, and an empty
            // list takes the plain path.
            if (getGirl() != null) {
              val gifts = getGirl()?.giftInfo?.giftInfoList
              if (!(gifts != null && gifts.isEmpty())) {
                showGirl(girl)
                view.hideRefresh()
                if (getArgFrom() == AuthorFragment.ARG_FROM_SELECT) {
                  showGirl(girl)
                  view.showRefreshEmpty()
                }
              } else {
                showGirl(girl)
                view.hideRefresh()
              }
            } else {
              showGirl(girl)
              view.hideRefresh()
            }
          } else {
            // Without girlInfo the loading state is shown, but the videos and similar girls below
            // still update.
            view.showLoading()
          }

          val videos = t.itemList
          if (videos != null) {
            // The cast requires itemList to be an ArrayList at runtime; an empty list still
            // reaches showVideos.
            view.showVideos(videos as ArrayList<Video>)
            if (videos.isNotEmpty()) {
              onVideoLoaded(videos[0])
            }
          }

          // Runs for every response, even one without girlInfo or items.
          view.showGirls(t.similarGirls, t.similarGirlsCount)
        }

        override fun onSubscribe(e: Disposable) {
          view.getDisposables()
            ?.add(e)
        }

        override fun onError(e: Throwable) {
          view.showLoading()
        }

        override fun onComplete() {
        }
      }
    )
  }

  /**
   * Makes the same unlock call as showToast, without the toast or the consume log; the
   * subscription is added to the view's disposables.
   */
  override fun showError(authorId: String) {
    ApiManager.unlockGirl(authorId, object : Observer<CommonResponse> {
      override fun onNext(t: CommonResponse) {
        getGirl()!!.locked = false
        refreshGirl(getGirl()!!)
      }

      override fun onError(e: Throwable) {
        ToastUtil.show2("unlock failed ,please try again")
      }

      override fun onSubscribe(e: Disposable) {
        view.getDisposables()
          ?.add(e)
      }

      override fun onComplete() {
      }
    })
  }

  /**
   * Only writer of currentGirl; both loaders call it for every girl they receive.
   */
  override fun showGirl(girl: Girl) {
    currentGirl = girl
  }

  override fun showEmptyState() {
    // Only sets the repository's loading flag; no request is made.
    repository.markStale()
  }

  /**
   * Contact details go straight to the view, and failures only show a toast.
   */
  override fun getWhatsapp(authorId: String) {
    ApiManager.fetchWhatsapp(authorId, object : Observer<WhatsAppResponse> {
      override fun onSubscribe(d: Disposable) {
      }

      override fun onNext(s: WhatsAppResponse) {
        view.showWhatsapp(s)
      }

      override fun onError(e: Throwable) {
        ToastUtil.show2("load contact failed ,please try again")
      }

      override fun onComplete() {
      }
    })
  }

  override fun showDialog(authorId: String, authorName: String) {
    // The like request and the greeting run side by side. likeIfAllowed starts right after the
    // request is sent, without waiting for its result, so a greeting can go out even when the like
    // fails.
    repository.likeAuthor(authorId, object : ActionCallback {
      override fun onSuccess() {
        // With no stored girl the liked flag is skipped, but onFollowed and the notice still run.
        getGirl()?.liked = true
        view.onFollowed()
        view.showNotice("Like her success")
      }

      override fun onFailure() {
        view.showNotice("Like her failed")
      }
    })
    likeIfAllowed(authorName, authorId)
  }

  private fun buildConsumeLog(girl: Girl?): ConsumeLogModel {
    val logModel = ConsumeLogModel()
    // The udid field only seeds the value, which is always overwritten below: authorId when it is
    // non-empty, else the girl's udid, else an empty string. Example: an empty authorId and udid
    // u7 give u7.
    logModel.girlUdid = girlUdid ?: ""
    val caId = girl?.authorId
    if (caId.isNullOrEmpty()) {
      logModel.girlUdid = girl?.udid ?: ""
    } else {
      logModel.girlUdid = caId
    }

    logModel.girlCountry = girl?.locale ?: ""
    logModel.cgLibrary = girl?.cgLibrary ?: ""
    logModel.cgLibrary = girl?.cgLibrary ?: ""
    return logModel
  }

  private fun sendLikeMessage(name: String, authorId: String) {
    // Builds a like greeting; only its icon message type and its JSON content are sent, not the
    // ChatItem itself.
    val chatItem = ChatItem()
    chatItem.fromId = "-1"
    val data = ChatContentModel()
    chatItem.msgType = "icon"
    data.type = "like"
    data.text = "Hi,$name! I liked you! Could u be my girl?"
    data.name = GreetingKeys.like
    val gson = CommonConfig.getInstance()
      .getGson()
    // A null Gson yields null text, and an empty string is then sent as the body.
    val txt = gson?.toJson(data)
    chatItem.contentModel = data
    chatItem.content = txt
    val msgType = chatItem.msgType
    // The reply goes to onLikeSent on success, and its stack trace is printed on error.
    ApiManager.sendMessage(txt ?: "", msgType, authorId, "", "")
      .subscribe({ it -> onLikeSent(authorId, this, it) }, { error -> printError(error) })
  }

  // Sends the like message at most the configured number of times, unless a day has passed since the last one
  private fun likeIfAllowed(name: String, authorId: String) {
    val sp = SpUtils.getDefault()
    val countKey = CacheKeys.CacheKeyHolder
      .likeCountKey()
    val likeCount = sp.getInt(countKey, 0)
    val expired = TimeFormatter.isOlderThanOneDay(
      SpUtils.getDefault()
        .getLong(CacheKeys.CacheKeyHolder.likeTimeKey(), 0L)
    )
    if (expired) {
      sendLikeMessage(name, authorId)
      // The count restarts at one on an expired send. The time is rewritten on every
      // send, so expiry is measured from the latest like.
      SpUtils.getDefault().putInt2(CacheKeys.CacheKeyHolder.likeCountKey(), 1)
      SpUtils.getDefault().putLong2(CacheKeys.CacheKeyHolder.likeTimeKey(), System.currentTimeMillis())
    } else if (likeCount < CommonConfig.getInstance()
        .getDailyLikeLimit()
    ) {
      // Example with a limit of 3: counts 0, 1 and 2 each send and step up to 3; at 3 nothing is
      // sent until a day after the latest stored time.
      sendLikeMessage(name, authorId)
      SpUtils.getDefault().putInt2(CacheKeys.CacheKeyHolder.likeCountKey(), likeCount + 1)
      SpUtils.getDefault().putLong2(CacheKeys.CacheKeyHolder.likeTimeKey(), System.currentTimeMillis())
    }
  }

  companion object {
    private fun onLikeSent(
      authorId: String,
      presenter: AuthorPresenter,
      model: SendModel
    ) {
      // Only code 0 counts as sent. The returned message is tagged with the author and saved on
      // the disk thread. Its index is stored under the author's id in a preferences file named by
      // the like count key, and it is posted for chat lists to update.
      if (model.code == 0) {
        model.data.dbAuthorId = java.lang.String.valueOf(authorId)
        ThreadUtils.runOnDiskThread { saveChatItem(presenter, model) }
        SpUtils.getInstance(CacheKeys.CacheKeyHolder.likeCountKey())
          .putLong2("" + authorId, model.data.index.toLong())
        RxBus.get()
          .post("UPDATE_MSG_LIST_ITEM", model)
      }
    }

    private fun saveChatItem(
      presenter: AuthorPresenter,
      model: SendModel
    ) {
      // insertOrReplace overwrites any row with the same key, so saving again does not add a
      // second copy of the message.
      presenter.chatItemDao?.insertOrReplace(model.data)
    }

    private fun printError(error: Throwable) {
      error.printStackTrace()
    }
  }

  override fun getCardList(): ArrayList<AllCardList>? {
    return cardList
  }

  fun getArgFrom(): String {
    return argFrom
  }

  fun getView(): AuthorView {
    return view
  }

  /**
   * Pushes the girl to showGirlInfo without changing currentGirl; the unlock handlers call it
   * after clearing locked.
   */
  fun refreshGirl(girl: Girl) {
    view.showGirlInfo(girl)
  }

  fun setCardList(cardList: ArrayList<AllCardList>?) {
    this.cardList = cardList
  }

  fun onVideoLoaded(video: Video) {}
}
