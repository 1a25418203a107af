/*
 * Read-only strings for task progress states: unstarted, unfinished, finished and received.
 */
package app.constants

object TaskStatus {

    val unFinished = "unFinished"
    val finished = "finished"
    val received = "received"
    val unStarted = "unStarted"

}
