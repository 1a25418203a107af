package app.recommend

/**
 * Reports a card being selected or cleared, by its id and card type.
 */
interface ItemActionListener {
    fun onSelected(id: Int, cardType: String)
    fun onCleared(id: Int, cardType: String)
}
