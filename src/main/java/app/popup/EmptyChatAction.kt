/*
 * Do-nothing action, passed as the chat callback when showing girl info.
 */
package app.popup

val EmptyChatAction: () -> Unit = {}
