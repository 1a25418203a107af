/*
 * Wraps a payload of any type T with a string type tag.
 */
package com.example.config.model

data class IMCommonModel<T>(val data: T,
                            val type: String
)
