/*
 * An immutable, serializable wrapper pairing ConfigData with a code and message.
 */
package com.example.config.model

import java.io.Serializable

data class ConfigModel(
        val data: ConfigData,
        val code: Int,
        val msg: String): Serializable
