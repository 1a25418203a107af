/*
 * Result status strings; "failed" and "fail" exist as separate values.
 */
package app.analytics

object ResultNames {
    val successStatus = "success"
    val failedStatus = "failed"
    val failStatus = "fail"
    val cancelStatus = "cancel"
}
