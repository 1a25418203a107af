/*
 * Holds the indent lengths for a paragraph's first line and for the lines after it, both zero by
 * default, and compares instances by value.
 */
package text.style

import unit.TextLength
import unit.TextLengths

/**
 * Text indent of the first line and of the rest lines.
 */
class TextIndent constructor(
    val firstLine: TextLength = TextLengths.of(0),
    val restLine: TextLength = TextLengths.of(0)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false
        return true
    }

    /**
     * Mirrors equals by hashing the same two fields, as the first-line hash times 31 plus the
     * rest-line hash.
     */
    override fun hashCode(): Int {
        return firstLine.hashCode() * 31 + restLine.hashCode()
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    companion object {
        private val None = TextIndent()
    }
}
