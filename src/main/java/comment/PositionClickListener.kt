package comment

/** Told which position of a list was clicked. */
fun interface PositionClickListener {
    fun onClick(position: Int)
}
