package app.pay.adapter

import android.view.View

/** The popup coin row (item_coin_pop): the same views as the coin list row. */
class PopCoinViewHolder(target: View) : CoinViewHolder(target)
