package app.device.info

import app.colors.NullKeyFactory

/**
 * The function is only checked by cast: kind 0 needs NullLambda, other kinds NullKeyFactory,
 * otherwise a ClassCastException is thrown.
 */
internal class ListItemLambda(
        private val itemFunction: Function<*>,
        private val items: List<*>,
        private val kind: Int
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is still looked up, so an index outside the list throws; the result is always null.
        when (kind) {
            0 -> {
                items[index]
                itemFunction as NullLambda
            }
            else -> {
                items[index]
                itemFunction as NullKeyFactory
            }
        }
        return null
    }
}
