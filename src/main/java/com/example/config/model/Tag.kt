/*
 * Immutable serializable tag with an Int id, a name and a separate showName.
 */
package com.example.config.model

import java.io.Serializable

data class Tag(val id: Int, val name: String, val showName: String): Serializable
