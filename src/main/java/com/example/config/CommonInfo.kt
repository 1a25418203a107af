package com.example.config

/** CommonInfo is the name some callers use for PayUtils. */
typealias CommonInfo = PayUtils
