package lover.heart.date.sweet.sweetdate.admobManager

import dg.EventKeys

/**
 * Completion callback for an app open ad that does nothing once the ad has finished showing.
 */
internal class NoOpShowCompleteListener : EventKeys {
    /**
     * Used by showAdIfAvailable, where callers need no completion signal.
     */
    override fun onComplete() {
        // Do nothing in this case.
    }
}
