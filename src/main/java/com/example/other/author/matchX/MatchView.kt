/*
 * Contract the match screen fulfils for MatchPresenterImpl. It receives the presenter through
 * ValueCallback2 and supplies the CompositeDisposable that request subscriptions join. It then
 * renders the girl, her moments, videos, similar girls, the empty state, the unlocked state and
 * WhatsApp data.
 */
package com.example.other.author.matchX

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl
import com.example.config.model.MomentsModelList
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import io.reactivex.disposables.CompositeDisposable

interface MatchView : ValueCallback2<MatchPresenter> {

    fun getDisposables(): CompositeDisposable?

    /**
     * 加载对应girl
     */
    fun showGirl(girl: Girl?)

    fun showSimilarGirls(girls: ArrayList<Girl>?, totalCount: Int)
    fun showVideos(videos: ArrayList<Video>)
    fun showEmpty()
    fun showUnlockedGirl(girl: Girl)
    fun onGirlLoaded()

    fun showMoments(list: ArrayList<MomentsModelList>?)
    fun showVideoDetail(data: Video, position: Int)
    fun showWhatsapp(whatsAppResponse: WhatsAppResponse?)

}
