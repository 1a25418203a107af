package lover.heart.date.sweet.sweetdate.spin

/** Spin screen logic: loads the girls on the reels and keeps the free-spin and coin rules. */
interface SpinPresenter {
    fun loadGirls()

    /** Shows the list already loaded again. */
    fun refresh()

    fun canFreeSpin(): Boolean

    /** Charges one spin; true when the balance covered it. */
    fun trySpendCoins(): Boolean

    fun incrementSpinCount()

    fun hasEnoughCoins(): Boolean
}
