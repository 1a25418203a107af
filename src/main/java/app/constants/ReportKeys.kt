/*
 * Report action strings; all is private, the other four are public keys.
 */
package app.constants

object ReportKeys {
    private val all = "all"
    val delete = "delete"
    val report = "report"
    val deleteOrReply = "deleteOrReply"
    val reportOrReply = "reportOrReply"
}
