package app.recommend

/**
 * Reports a selection or clearing at a position, with its name.
 */
interface ItemActionListener {
    fun onSelected(position: Int, nameSelected: String)
    fun onCleared(position: Int, nameCleared: String)
}
