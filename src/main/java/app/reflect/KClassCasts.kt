package app.reflect

fun <T: Any> KClassRef<T>.cast(value: Any?): T {
    // Throws ClassCastException naming qualifiedName whenever isInstance rejects value, null included.
    if (!isInstance(value)) throw ClassCastException("Value cannot be cast to $qualifiedName")
    @Suppress("UNCHECKED_CAST")
    return value as T
}
