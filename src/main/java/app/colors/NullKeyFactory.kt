/*
 * Returns null for any item; ColorRowContent passes it as contentType.
 */
package app.colors

object NullKeyFactory : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
