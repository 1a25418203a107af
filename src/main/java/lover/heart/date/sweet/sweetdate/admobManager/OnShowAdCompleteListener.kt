package lover.heart.date.sweet.sweetdate.admobManager

/** Told once an app open ad has finished showing, or could not be shown. */
interface OnShowAdCompleteListener {
    fun onComplete()
}
