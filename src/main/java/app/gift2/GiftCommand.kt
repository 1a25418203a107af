/*
 * Pairs a gift with its receiver; two commands are equal when gift ids match and receivers compare
 * equal, and gift must be set first.
 */
package app.gift2

/**
 * 礼物指令对象（包含礼物和接收者信息）
 */
class GiftCommand {
    var gift: GiftItem? = null
    var receiver: UserInfo2? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftCommand) return false
        if (!gift!!.equals(other.gift)) return false
        return if (receiver != other.receiver) false else true
    }

    companion object
}
