package app.constants

/** Subscription VIP types (subVipType): weekly, monthly, quarterly; 0 is no subscription. */
object VipDurationConstants {
    val instance: VipDurationConstants get() = this
    const val shortTerm = 1
    const val mediumTerm = 2
    const val longTerm = 3
    fun week(): Int = shortTerm
    fun month(): Int = mediumTerm
    fun quarter(): Int = longTerm
    fun getFirstLevel(): Int = shortTerm
    fun getSecondLevel(): Int = mediumTerm
    fun getThirdLevel(): Int = longTerm
    fun defaultSubVipType(): Int = 0
    fun vip(): Int = shortTerm
    fun vipPlus(): Int = mediumTerm
    fun vipUnlimited(): Int = longTerm
}
