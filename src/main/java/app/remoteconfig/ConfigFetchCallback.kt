/*
 * ConfigFetchCallback wraps one object and casts it to a different type in each interface method,
 * so one instance can serve only one role. b treats the object as a ListenerRegistry, stores the
 * exception and forwards it to that registry's dispatcher. apply builds a registration from the
 * wrapped object, attaches a listener on the object's executor and returns a timed result. then
 * ignores its input and returns the wrapped object. A method called on the wrong kind of object
 * throws ClassCastException.
 */
package app.remoteconfig

import H.i
import L9.j0_2
import com.applovin.exoplayer2.d.A_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.a_2.a_3
import java.util.concurrent.TimeUnit
import u.D_2

// Depending on the wrapped object, acts as the error logger of a ListenerRegistry,
// as an async function or as a success continuation.
class ConfigFetchCallback(val em: Any) : y9.d_2, H.a_2<Void, Any>, SuccessContinuation<m6.e_2, a_3> {
    override fun b(e: Exception) {
        val registry = em as ListenerRegistry
        // The error is stored before it is dispatched, so pendingErrors already holds it while the
        // dispatcher runs.
        registry.pendingErrors.add(e)
        registry.dispatcher.b(e)
    }
    override fun apply(p0: Void?): v5.f_2<Any> {
        val configUpdateListenerRegistration = j0_2(23)
        val configUpdate = (em as D_2.g_2)
        val oss = configUpdate.c
        val l = D_2.g_2.f
        // toMillis truncates, so 2_500_999 ns becomes 2 ms.
        val fl = TimeUnit.NANOSECONDS.toMillis(l)
        val configUpdateListenerRegistration1 = D_2.f_2(configUpdateListenerRegistration)
        val remoteConfig = configUpdate.a
        remoteConfig.p(configUpdateListenerRegistration1)
        val configUpdateListenerRegistration2 = A_2(4, remoteConfig, configUpdateListenerRegistration1)
        val d = configUpdateListenerRegistration1.b.d
        val executor = remoteConfig.c
        // The listener runs on the executor taken from the same wrapped object.
        d.addListener(configUpdateListenerRegistration2, executor)
        val configUpdateListenerRegistration3 = configUpdateListenerRegistration1.b
        val listenerRegistration = X1.b_2.a(
            i(configUpdateListenerRegistration3, oss, fl))
        return listenerRegistration
    }
    override fun then(o: m6.e_2?): Task<a_3> {
        // Completes at once with the wrapped object, whatever result came in.
        return Tasks.forResult(em as a_3)
    }
}
