/*
 * A shared singleton function object whose invoke calls run, which has no effect.
 */
package com.example.config

class NoopActionTwo private constructor() : () -> Unit {

    companion object {
        val instance: NoopActionTwo = NoopActionTwo()
    }

    override fun invoke() {
        run()
    }

    fun run() {
        // 执行一个空操作，不需要实现任何逻辑
    }
}
