package geometry

/** An area given by its edges, in pixels. */
data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    companion object {
        fun empty(): Rect = Rect(0f, 0f, 0f, 0f)
    }
}
