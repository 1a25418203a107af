// Stand-in for MMKV's log level enum (MMKV is not runnable on the JVM).
package com.tencent.mmkv

enum class MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }
