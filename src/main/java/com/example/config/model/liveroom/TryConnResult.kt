/*
 * Immutable result of a connection attempt with its code, stream id, description and per-minute
 * coin cost.
 */
package com.example.config.model.liveroom

data class TryConnResult(val code: Int, val streamId: String, val desc: String,val coinsPerConnMin: Int){

}
