/*
 * Gives the enum-driven view holder factory a name in this package.
 */
package adapters

typealias TypedAdapter<E, H> = adapter.EnumViewHolderFactory<E, H>
