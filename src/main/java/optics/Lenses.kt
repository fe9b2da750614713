package optics

import saving.ValueSaver

/**
 * The save lambda ignores its first argument, so any value passes through untouched.
 */
object Lenses {
    // Saves a value as it is and restores it unchanged.
    val lens: ValueSaver<Any?, Any> = ValueSaver({ _, value -> value }, { it })
}
