package app.constants

/**
 * Lucky-gift rank lists: the two rank types (tabs) and the two periods of each (pages). The own
 * rank is taken from the list of myRankType() over myRankTime().
 */
object LuckyRankType {
    const val myRank = "lucky"
    fun winnerType(): String = "winner"
    fun luckyType(): String = myRank
    fun start(): String = "today"
    fun end(): String = "yesterday"
    fun myRankType(): String = myRank
    fun myRankTime(): String = start()
}
