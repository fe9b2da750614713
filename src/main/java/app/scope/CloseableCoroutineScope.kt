/*
 * Holds a coroutine context, and close calls a(null) on its l0_2.a_2 element when that element is
 * present.
 */
package app.scope

import lb.F_2
import lb.l0_2
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext
) : F_2, AutoCloseable {

    override fun close() {
        coroutineContext[l0_2.a_2]?.a(null)
    }
}
