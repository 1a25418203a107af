package app.analytics

/** clickName values sent with click events. */
object ClickNameConfig {
    @get:JvmName("instanceValue")
    val instance: ClickNameConfig get() = this
    fun getInstance(): ClickNameConfig = this

    const val block = "block"
    const val like = "like"
    const val sevenDaysTask = "seven_days_task"
    /** A picture of an author's work clicked on the author page. */
    val clickSource = "picture"
    fun getClickName(): String = like
    fun getSevenDaysTaskClickName(): String = sevenDaysTask
    fun openName(): String = "open"
    fun openAltName(): String = "open_product"
    fun redirectName(): String = "redirect"
    fun closeName(): String = "close"
}
