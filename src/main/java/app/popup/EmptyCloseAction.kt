package app.popup

// 空操作
val EmptyCloseAction: () -> Unit = {}
