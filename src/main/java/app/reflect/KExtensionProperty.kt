/*
 * Two-receiver property, callable with both receivers, as are its getter and getDelegate.
 */
package app.reflect

interface KExtensionProperty<D, E, V>:
        KPropertyBase<V>, Function2<D, E, V> {

    fun getDelegate(receiver: D, e: E): Any?

    val getter: KExtensionPropertyGetter<D, E, V>

    interface KExtensionPropertyGetter<D, E, V>:
        KPropertyBase.KPropertyGetter<V>, Function2<D, E, V>

}
