package app.persistent

internal fun insertEntry(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> =
    insertEntryImpl(buffer, index, key, value)

internal fun removeEntry(buffer: Array<Any?>, index: Int): Array<Any?> =
    removeEntryImpl(buffer, index)

internal fun removeSingle(buffer: Array<Any?>, index: Int): Array<Any?> =
    removeSingleImpl(buffer, index)

internal fun replaceWithNode(buffer: Array<Any?>, index: Int, keyIndex: Int, node: SubtreeNode<*, *>): Array<Any?> =
    replaceWithNodeImpl(buffer, index, keyIndex, node)

internal fun insertEntryCopy(buffer: Array<Any?>, index: Int, keyIndex: Int, key: Any?, value: Any?): Array<Any?> =
    insertEntryCopyImpl(buffer, index, keyIndex, key, value)

private fun <K, V> insertEntryImpl(
    buffer: Array<Any?>,
    index: Int,
    key: K,
    value: V,
): Array<Any?> {
    // Returns a copy two slots longer with key at index and value at index + 1. Slots from index
    // onward shift right by two. Example: size 4, index 2 gives size 6, and old slots 2..3 move to
    // 4..5. index must be in 0..buffer.size.
    val newBuffer = Array<Any?>(buffer.size + 2) { null }
    // 把 buffer 中 index 之前的元素复制到 newBuffer 的前 index 个位置
    buffer.copyInto(newBuffer, 0, 0, index)
    // 将原数组中 index 之后的元素复制到新数组中的 index + 2 之后的位置
    buffer.copyInto(newBuffer, index + 2, index, buffer.size)
    // 设置新数组中 index 和 index + 1 的位置为 key 和 value
    newBuffer[index] = key
    newBuffer[index + 1] = value
    return newBuffer
}

private fun removeEntryImpl(buffer: Array<Any?>, index: Int): Array<Any?> {
    // Returns a copy two slots shorter with slots index and index + 1 dropped. Example: size 6,
    // index 2 keeps old 0..1 and 4..5.
    val newBuffer = arrayOfNulls<Any?>(buffer.size - 2)
    // 把 原始数组中 index 之前的元素 复制到 新数组中去
    buffer.copyInto(newBuffer, 0, 0, index)
    // 将原始数组中 index + 2 之后的元素，复制到新数组中 index 之后的位置。可以发现中间实际上将 index 位置的数据丢失了。
    buffer.copyInto(newBuffer, index, index + 2, buffer.size)
    return newBuffer
}

private fun removeSingleImpl(buffer: Array<Any?>, index: Int): Array<Any?> {
    // Same as removeEntryImpl but drops only the single slot at index.
    val newBuffer = arrayOfNulls<Any?>(buffer.size - 1)
    // 把 原始数组中 index 之前的元素 复制到 新数组中去
    buffer.copyInto(newBuffer, 0, 0, index)
    // 将原始数组中 index + 1 之后的元素，复制到新数组中 index 之后的位置。可以发现中间实际上将 index 位置的数据丢失了。
    buffer.copyInto(newBuffer, index, index + 1, buffer.size)
    return newBuffer
}

private fun replaceWithNodeImpl(
    buffer: Array<Any?>,
    index: Int,
    keyIndex: Int,
    node: SubtreeNode<*, *>
): Array<Any?> {
    // Drops the pair at index and index + 1, and puts node where slot keyIndex - 1 was, so the
    // result is one slot shorter. Needs keyIndex >= index + 2. Example: size 6, index 0, keyIndex
    // 4 copies old 2..3 to 0..1, puts node at 2, and copies old 4..5 to 3..4.
    val bitIndex = keyIndex - 2
    val newBuffer = Array<Any?>(buffer.size - 2 + 1) { null }
    // 把 原始数组中 index 之前的元素 复制到 新数组中去
    buffer.copyInto(newBuffer, 0, 0, index)
    // 将原始数组中 index + 2 到 keyIndex 之间的元素，复制到新数组中 index 之后的位置。可以发现中间实际上将 index 位置的数据丢失了。
    buffer.copyInto(newBuffer, index, index + 2, keyIndex)
    // 将节点放入 keyIndex - 2 中
    newBuffer[bitIndex] = node
    // 将 buffer 中 keyIndex 之后的元素放入 newBuffer 中 bitIndex + 1
    buffer.copyInto(newBuffer, bitIndex + 1, keyIndex, buffer.size)
    return newBuffer
}

private fun <K, V> insertEntryCopyImpl(
    buffer: Array<Any?>,
    index: Int,
    keyIndex: Int,
    key: K,
    value: V,
): Array<Any?> {
    // Grows by one. The slot at index is overwritten, slots keyIndex..index-1 shift right by two,
    // and the pair lands at keyIndex. The tail must move first: the second in-place copy writes up
    // to index + 1, which is still a source slot of the tail copy.
    val newBuffer = buffer.copyOf(buffer.size + 1)
    // 把 buffer 中 index + 1 位置到末尾的元素，放入 newBuffer 中 index + 2
    newBuffer.copyInto(newBuffer, index + 2, index + 1, buffer.size)
    // 把 buffer 中 keyIndex 到 index 的元素放入 newBuffer
    newBuffer.copyInto(newBuffer, keyIndex + 2, keyIndex, index)
    // 在新数组中 KeyIndex 放置 key 和 value。
    newBuffer[keyIndex] = key
    newBuffer[keyIndex + 1] = value
    return newBuffer
}

/**
 * Takes the 5 bits starting at shift, a value from 0 to 31. Example: bitmap 0b1100000 with shift 5
 * gives 3.
 */
internal fun indexFromBitmap(bitmap: Int, shift: Int): Int =
    (bitmap shr shift) and 0x1f
