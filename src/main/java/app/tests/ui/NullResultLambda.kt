/*
 * Function object that ignores its argument and always returns null.
 */
package app.tests.ui

object NullResultLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
