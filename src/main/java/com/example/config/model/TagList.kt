/*
 * Serializable entry keyed by an Int tagId, with showName and tagType strings.
 */
package com.example.config.model

import java.io.Serializable

data class TagList(var tagId: Int, var showName: String, var tagType: String): Serializable
