/*
 * Shared function object that does nothing when invoked.
 */
package com.example.match.hunt

/**
 * 不操作
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // 不执行任何操作
    }
}
