/*
 * Pairs a title with a URI string; either may be null.
 */
package com.example.config.model

import java.io.Serializable

data class LinkClickBean(val title: String?, val uri: String?) : Serializable
