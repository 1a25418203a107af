package lover.heart.date.sweet.sweetdate.admobManager


/**
 * Completion callback for an app open ad that does nothing once the ad has finished showing.
 */
internal class NoOpShowCompleteListener : OnShowAdCompleteListener {
    /**
     * Used by showAdIfAvailable, where callers need no completion signal.
     */
    override fun onComplete() {
        // Do nothing in this case.
    }
}
