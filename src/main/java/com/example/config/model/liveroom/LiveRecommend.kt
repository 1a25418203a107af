package com.example.config.model.liveroom

/**
 * Answer of the list of rooms now live.
 */
class LiveRecommend {
    var code = 0
    var itemList: ArrayList<LiveRecommendItem>? = null
}
