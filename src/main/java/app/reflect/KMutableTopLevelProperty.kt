/*
 * Adds a setter that takes only the new value and returns Unit.
 */
package app.reflect

interface KMutableTopLevelProperty<V>: KTopLevelProperty<V>, KPropertyBase<V> {

    val setter: KMutableTopLevelPropertySetter<V>

    interface KMutableTopLevelPropertySetter<V>: KPropertyFlags<V>, Function1<V, Unit>
}
