/*
 * Declares a one-method callback that takes no arguments and returns nothing.
 */
package com.example.cache

interface Callback {

    fun call()
}
