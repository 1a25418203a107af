/*
 * Holds a single process-wide mutable Int, starting at 0, with no locking.
 */
package com.example.config

object SharedIntState {

    var value: Int = 0
}
