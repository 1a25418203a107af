/*
 * Ranking entry with nullable rank, score and user list, all defaulting to null.
 */
package com.example.config.model

import java.io.Serializable

data class LuckyRankItem(var rank:Int?=null, var score:Int?=null, var itemList:List<RankUserItem?>?=null):Serializable {
}
