// Stand-in for ZEGO Express (not served here): result callback of add/removePublishCdnUrl.
package im.zego.zegoexpress.callback

fun interface IZegoPublisherUpdateCdnUrlCallback {
    fun onPublisherUpdateCdnUrlResult(errorCode: Int)
}
