package lover.heart.date.sweet.sweetdate.login

/** The page data ("window._sharedData") of a signed-in profile page: who is viewing it. */
data class InsModel(var config: Config? = null) {
    data class Config(var viewer: Viewer? = null)

    data class Viewer(
        var id: String? = null,
        var username: String? = null,
        var profile_pic_url_hd: String? = null
    )
}
