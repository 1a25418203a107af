package com.example.config.model.live

import com.example.config.model.VideoCallBean

/**
 * Answer of a random match: data is the matched call, girlId "-1" when nobody was free.
 */
class MatchUserRespModel {
    var code = 0
    var msg: String? = null
    var data: VideoCallBean? = null
}
