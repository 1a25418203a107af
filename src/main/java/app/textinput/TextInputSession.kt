/*
 * Wraps a platform text input service with an atomically swappable current-session slot that
 * starts empty.
 */
package app.textinput

import androidx.compose.ui.text.input.PlatformTextInputService

import java.util.concurrent.atomic.AtomicReference

internal open class TextInputSession(
  private val platformTextInputService: PlatformTextInputService,
) {

  private val currentSession = AtomicReference<Any?>(null)
}
