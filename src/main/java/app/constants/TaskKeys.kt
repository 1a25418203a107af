/*
 * Read-only string keys for task kinds: newcomer task, quiz and lucky gift window.
 */
package app.constants

object TaskKeys {
    val newcomerTask = "newcomerTask"
    val quiz = "Quiz"
    val luckyGiftWindow = "luckyGiftWindow"
}
