/*
 * Mutable, serializable ad state for one placement. It is either built empty or filled from an
 * AdTimingSwitch, after which the status, timing, failure and limit fields stay at 0 until
 * assigned.
 */
package com.example.config.model

import java.io.Serializable

class AdMobModel: Serializable {
    companion object {
        val START = 2
        val LIMIT = 21
        val FAILED = 22
        val LOADING = 23
    }

    constructor()

    /**
     * Copies only the first placement, so an empty placements list throws
     * IndexOutOfBoundsException. The use counter number starts at 0.
     */
    constructor(switchBean: AdTimingSwitch){
        placement = switchBean.placements!![0]
        number = 0
        adNum = switchBean.adNum
        perTimes = switchBean.times
        platform = switchBean.platform
        isIfShow = switchBean.ifShow
    }

    var placement: String? = null //广告类型
    var number: Int = 0 //广告使用次数
    var adNum: Int = 0 //广告总数
    var perTimes: Int = 0 //每次加载的广告数
    var platform: String? = null //广告平台
    var status: Int = 0 //广告状态
    var startLoadTime: Long = 0
    var failedTime: Long = 0
    var failedCode: Int = 0
    var limit = 0
    var isIfShow: Boolean = false //广告是否启用
}
