/*
 * Reuses the dispatcher and subscribers of the wrapped y9.c_2, but hands out a ConfigFetchCallback
 * that records each error in pendingErrors.
 */
package app.remoteconfig

class ListenerRegistry(origin: y9.c_2): y9.c_2 {
    val dispatcher = origin.a()
    val pendingErrors: MutableList<Exception> = mutableListOf()
    override fun b(): A9.e_2<y9.b_2<*>> {
        return subscribers
    }

    override fun a(): y9.d_2 {
        return callback
    }

    val subscribers: A9.e_2<y9.b_2<*>> = origin.b()
    val callback: y9.d_2 = ConfigFetchCallback(this)
}
