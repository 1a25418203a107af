package com.example.config

/** SpUtils and PrefStore are the names callers use for PreferenceStore. */
typealias SpUtils = PreferenceStore
typealias PrefStore = PreferenceStore
