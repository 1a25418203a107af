/*
 * Envelope pairing code and msg with a GetAliTokenResult payload; all three are non-null vals.
 */
package com.example.config.model

import java.io.Serializable

class GetAliTokenModel(val code:Int, val msg:String, val data:GetAliTokenResult):Serializable
