package app.reflect

fun <T: Any> KClassRef<T>.cast(o: Any?): T {
    // Throws ClassCastException naming qualifiedName whenever isInstance rejects o, null included.
    if (!isInstance(o)) throw ClassCastException("Value cannot be cast to $qualifiedName")
    @Suppress("UNCHECKED_CAST")
    return o as T
}
