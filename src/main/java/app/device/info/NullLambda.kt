/*
 * Returns null for any argument, which it ignores.
 */
package app.device.info

object NullLambda : (Any?) -> Any? {
    override fun invoke(ignore: Any?): Any? {
        return null
    }
}
