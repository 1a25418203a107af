/*
 * One-receiver property: it, its getter and getDelegate each take that receiver.
 */
package app.reflect

interface KMemberProperty<T, V>: KPropertyBase<V>, Function1<T, V> {

    fun getDelegate(receiver: T): Any?

    val getter: KMemberPropertyGetter<T, V>

    interface KMemberPropertyGetter<T, V>:
        KPropertyBase.KPropertyGetter<V>, Function1<T, V>

}
