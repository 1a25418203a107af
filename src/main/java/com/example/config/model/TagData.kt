/*
 * Wraps a map from String keys to TagList lists; serializing it works only if the map's runtime
 * class is itself Serializable.
 */
package com.example.config.model

import java.io.Serializable

data class TagData(var tagMap:Map<String, List<TagList>>): Serializable
