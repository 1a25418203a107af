/*
 * Response shape with a status code, a message and a Reward payload, none of them nullable.
 */
package com.example.config.model

data class SignInDoneModel(
    val code: Int,
    val data: Reward,
    val msg: String
)
