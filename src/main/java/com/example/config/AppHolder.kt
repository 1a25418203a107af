package com.example.config

/** AppHolder is the name many callers use for AppManager. */
typealias AppHolder = AppManager
