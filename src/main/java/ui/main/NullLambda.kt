/*
 * Ignores its single argument and returns null; INSTANCE is one shared instance with arity one.
 */
package ui.main

import kotlin.jvm.internal.Lambda

/**
 * Returns null for any argument.
 */
class NullLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullLambda(1)
    }
}
