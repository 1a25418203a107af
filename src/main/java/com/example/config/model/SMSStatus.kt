/*
 * Immutable holder for one smsNotify flag, with equality and copy generated by the data class.
 */
package com.example.config.model

data class SMSStatus(val smsNotify: Boolean)
