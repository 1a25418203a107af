/*
 * Serializable data value holding a nullable type string and subVipType.
 */
package com.example.config.model

import java.io.Serializable

data class VipPrivilegeBean(val type: String?, val subVipType: Int?) : Serializable
