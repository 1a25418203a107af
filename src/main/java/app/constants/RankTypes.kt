package app.constants

/**
 * Rank tab types from the config's rankTypeList: girls rank by gifts received, boys by gifts
 * sent, the new girls rank, and the highlighted CP (gift pair) rank.
 */
object RankTypes {
    val instance: RankTypes get() = this
    fun girlsType(): String = "received"
    fun boysType(): String = "sent"
    fun newGirlsType(): String = "newGirls"
    fun highlightType(): String = "cp"
    fun highlightTitle(): String = "CP"
    /** The tab type whose pages come from the CP rank list. */
    fun getGiftType(): String = highlightType()
    /** The tab type without an all-time ("History") page. */
    fun getHistoryType(): String = newGirlsType()
}
