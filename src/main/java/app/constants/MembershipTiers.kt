/*
 * Membership tier names bronze, silver and golden as lowercase strings.
 */
package app.constants

object MembershipTiers {

    val bronze           = "bronze"
    val silver           = "silver"
    val golden           = "golden"

}
