/*
 * Ignores its argument and returns null for every input.
 */
package app.detail

object NullResultLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
