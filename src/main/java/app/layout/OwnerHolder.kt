/*
 * Base type for keys that carry a block producing a T.
 */
package app.layout

abstract class OwnerHolder<T>(val block: () -> T)
