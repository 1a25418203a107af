package constants

/** Source channel an author page is opened from, sent along with the page's events. */
object SourceChannels {
    const val defaultChannel = "default"
}
