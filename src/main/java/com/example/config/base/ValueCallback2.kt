/*
 * A single-method callback that delivers one result value of type T.
 */
package com.example.config.base

interface ValueCallback2<T> {
    fun onResult(value: T)
}
