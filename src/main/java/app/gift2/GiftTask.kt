/*
 * Tracks how many of one gift command are left to play: remaining starts at the gift's count,
 * grows with addCount and drops by one per consumeOne, which also counts how many were consumed.
 */
package app.gift2

class GiftTask(cmd: GiftCommand) {

    val command: GiftCommand
    var consumedCount = 0
        private set

    interface CountListener {
        fun onCountChanged(count: Int)
    }

    var remaining: Int = cmd.gift!!.count
        private set
    private var cancelled = false
    var listener: CountListener? = null

    init {
        command = cmd
    }

    /**
     * 累加数量
     */
    fun addCount(amount: Int): Boolean {
        // A cancelled task refuses merges, so the player queues a new task instead.
        if (cancelled) return false
        var delta = amount
        // Non-positive amounts count as one; addCount(0) on remaining 4 gives 5.
        if (delta <= 0) delta = 1
        remaining += delta
        if (listener != null) listener!!.onCountChanged(remaining)

        return true
    }

    /**
     * 标记取消
     */
    fun cancel() {
        cancelled = true
    }

    fun matches(cmd: GiftCommand?): Boolean {
        return this.command.equals(cmd)
    }

    /**
     * 消耗一个剩余并返回当前已消耗数
     */
    fun consumeOne(): Int {
        remaining--
        consumedCount++
        return consumedCount
    }
}
