/*
 * Read-only string keys for three lucky pages: rank, record and rule.
 */
package app.constants

object LuckyKeys {
    val luckyRank = "LuckyRank"
    val winningRecord = "WinningRecord"
    val luckyRule = "LuckyRule"
}
