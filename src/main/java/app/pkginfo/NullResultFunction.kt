package app.pkginfo

/**
 * Ignores its argument and always returns null.
 */
object NullResultFunction : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
