package com.example.config.base

/**
 * A screen that is handed its presenter after construction.
 */
interface BaseView<T> {
    var presenter: T
}
