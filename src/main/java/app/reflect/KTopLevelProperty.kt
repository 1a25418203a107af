/*
 * Receiverless property, read by invoking it or its getter with no arguments.
 */
package app.reflect

interface KTopLevelProperty<V>: KPropertyBase<V>, Function0<V> {

    fun getDelegate(): Any?

    val getter: KTopLevelPropertyGetter<V>

    interface KTopLevelPropertyGetter<V>:
        KPropertyBase.KPropertyGetter<V>, Function0<V>

}
