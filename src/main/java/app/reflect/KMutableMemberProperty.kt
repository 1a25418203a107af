/*
 * Adds a setter called with the receiver and new value, returning Unit.
 */
package app.reflect

interface KMutableMemberProperty<T, V>: KMemberProperty<T, V>, KPropertyBase<V> {

    val setter: KMutableMemberPropertySetter<T,V>

    interface KMutableMemberPropertySetter<T, V>:
        KPropertyFlags<V>, Function2<T, V, Unit>

}
