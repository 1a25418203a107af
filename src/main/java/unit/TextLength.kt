package unit

/** A text length in sp, as text.style.TextIndent holds it. */
data class TextLength(val value: Float)

object TextLengths {
    fun of(value: Number): TextLength = TextLength(value.toFloat())
}
