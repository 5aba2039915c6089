/*
 * A contract for setting a typed value and registering a listener for its changes.
 */
package binding

interface TypedValueBinder<T> {
    fun setValue(value: T)

    fun setOnChangeListener(consumer: java.util.function.Consumer<T>)
}
