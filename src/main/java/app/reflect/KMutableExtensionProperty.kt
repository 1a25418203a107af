/*
 * Adds a setter called with both receivers and the new value, returning Unit.
 */
package app.reflect

interface KMutableExtensionProperty<D, E, V>:
        KExtensionProperty<D, E, V>, KPropertyBase<V> {

    val setter: KMutableExtensionPropertySetter<D, E, V>

    interface KMutableExtensionPropertySetter<D, E, V>:
        KPropertyFlags<V>, Function3<D, E, V, Unit>

}
