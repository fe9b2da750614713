package app.util

object MathUtils {
    /** The smaller of [a] and [b]. */
    fun atMost(a: Float, b: Float): Float = minOf(a, b)
}
