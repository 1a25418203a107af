/*
 * Extensions on TextFieldState that slice the styled text around the current selection.
 */
package app.textinput

import w.AnnotatedText
import w.end
import w.start

public val TextFieldState.selectedText: AnnotatedText
  get() = text.subSequence(selection)

/**
 * Clamps the end to the plain text length, so a count past the end returns only the remaining
 * text.
 */
public fun TextFieldState.getTextAfter(count: Int): AnnotatedText =
    text.subSequence(
        selection.end,
        minOf(selection.end + count, plainText.length)
    )

/**
 * Clamps the start at 0; selection start 2 with count 5 gives range 0 to 2.
 */
public fun TextFieldState.getTextBefore(count: Int): AnnotatedText =
    text.subSequence(
        maxOf(0, selection.start - count),
        selection.start
    )
