package com.example.other.author

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl
import com.example.config.model.MomentsModelList
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import io.reactivex.disposables.CompositeDisposable

/**
 * View contract for the author screen, built on ValueCallback2 over AuthorActionView.
 * getDisposables exposes a CompositeDisposable so subscriptions can be cleared together.
 */
interface AuthorView: ValueCallback2<AuthorActionView> {
    fun hideLoading()
    fun hideRefresh()
    fun showLoading()
    fun showGirlInfo(girl: Girl)
    fun showEmpty()
    fun showVideos(videos: ArrayList<Video>)
    fun showMoments(videos: ArrayList<MomentsModelList>?)
    fun showRefreshEmpty()
    fun onFollowed()
    fun showGirls(girls:ArrayList<Girl>,index:Int)

    fun showWhatsapp(data: WhatsAppResponse)
    fun showGirlDetail(girl: Girl)
    fun showVideoDetail(videos: Video,position: Int)
    fun showNotice(notice: String)
    fun getDisposables(): CompositeDisposable
}
