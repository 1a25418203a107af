package com.example.config

/** TimeUtils and TimeUtil are the names callers use for TimeFormatter. */
typealias TimeUtils = TimeFormatter
typealias TimeUtil = TimeFormatter
