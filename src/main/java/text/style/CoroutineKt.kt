@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package text.style

import android.text.TextPaint
import androidx.lifecycle.ViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

const val DEFAULT_FLAGS = 0

const val DEFAULT_MASK = 0

/**
 * Creates a coroutine that runs this block with [receiver] and reports to [completion], without
 * interception. A block that is itself a continuation creates the coroutine; any other block is
 * wrapped.
 */
fun ((Any?, Any?) -> Any?).createCoroutine(receiver: Any?, completion: Continuation<*>): Continuation<Unit> {
    // A block that is itself a continuation builds its coroutine through create; any other block
    // gets a wrapper, chosen by whether the context is the empty one.
    if (this is BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext)
        Ra.b_2(this, receiver, completion)
    else Ra.c_2(completion, context, this, receiver)
}

/**
 * Creates an instance of [modelClass] through its constructor without parameters.
 */
fun createViewModel(modelClass: Class<*>): ViewModel {
    try {
        // Needs an accessible constructor without parameters. The three reflective failures are
        // wrapped with the class name; other exceptions pass through as they are.
        return modelClass.getDeclaredConstructor().newInstance() as ViewModel
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/**
 * Returns the marker that a suspended call returns.
 */
fun suspendedMarker(): CoroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED

/**
 * Intercept continuation with its context's interceptor, if it has one.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this

/**
 * Sets the alpha of [paint] from a value between 0 and 1; NaN leaves the alpha unchanged.
 */
fun setPaintAlpha(paint: TextPaint, alpha: Float) {
    // NaN returns before any change. Examples: 0.5 gives round(127.5) = 128, -1 gives 0, 2 gives
    // 255.
    if (!alpha.isNaN()) {
        val clamped = if (alpha < 0f) 0f else alpha
        paint.alpha = Math.round((if (clamped > 1f) 1f else clamped) * 255)
    }
}

/**
 * Runs [block] on [coroutine] at once and returns its result or the suspension marker. A timeout
 * of this same coroutine is not rethrown; any other failure is.
 */
fun startIgnoringOwnTimeout(coroutine: lb.G0_2<*, *>, block: (Any?, Any?) -> Any?): Any? {
    val handle = lb.P_2.b(coroutine.f.context).m(coroutine.g, coroutine, coroutine.e)
    H3.T_2.r(coroutine, lb.Y_2(handle))
    var result: Any? = try {
        if (block !is BaseContinuationImpl) {
            block.startCoroutineUnintercepted(coroutine, coroutine)
        } else {
            block(coroutine, coroutine)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes an lb.t_2 result, so it takes the same path as a returned
        // failure.
        lb.t_2(false, e)
    }
    var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
    // On suspension the marker is returned and the result arrives later through the continuation.
    if (result !== outcome) {
        val state = coroutine.X(result)
        if (state !== lb.r0.b) {
            if (state is lb.t_2) {
                val exception = state.a
                // Any failure is rethrown unless it is an lb.F0_2 of this very coroutine. In that
                // case the block's own failure, if there is one, is thrown instead.
                if (exception !is lb.F0_2 || exception.c !== coroutine) {
                    throw exception
                }
                if (result is lb.t_2) {
                    throw result.a
                }
            } else {
                // A state that is not a failure is unwrapped through lb.r0.a before it is
                // returned.
                result = lb.r0.a(state)
            }
            outcome = result
        }
    }
    return outcome
}

/**
 * Runs [block] and fails with a timeout after [timeMillis]; a value of 0 or less fails at once.
 */
suspend fun runWithTimeout(timeMillis: Long, block: (Any?, Any?) -> Any?): Any? {
    // The block never starts for a time of 0 or less.
    if (timeMillis <= 0L) {
        throw lb.F0_2("Timed out immediately", null)
    }
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        startIgnoringOwnTimeout(lb.G0_2<Any?, Any?>(timeMillis, continuation), block)
    }
}

/**
 * Runs [block] and returns null if it does not finish within [timeMillis]; a value of 0 or less
 * returns null at once.
 */
suspend fun runWithTimeoutOrNull(timeMillis: Long, block: J1.i): Any? {
    // The block never starts for a time of 0 or less.
    if (timeMillis <= 0L) {
        return null
    }
    // Held outside the lambda so the catch can tell this call's timeout from a timeout raised by
    // another coroutine.
    var coroutine: Any? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val timeoutCoroutine = lb.G0_2<Any?, Any?>(timeMillis, continuation)
            coroutine = timeoutCoroutine
            startIgnoringOwnTimeout(timeoutCoroutine, block as (Any?, Any?) -> Any?)
        }
    } catch (e: lb.F0_2) {
        // Only the timeout of this call means null; others go on.
        if (e.c !== coroutine) {
            throw e
        }
        return null
    }
}

/**
 * Starts this block with [receiver] at once and returns its result or the suspension marker.
 * The block reports to [completion] through a wrapper continuation.
 */
fun ((Any?, Any?) -> Any?).startCoroutineUnintercepted(receiver: Any?, completion: Continuation<*>): Any? {
    val context = completion.context
    val wrapped: BaseContinuationImpl =
        if (context === EmptyCoroutineContext) Ra.d_2(completion) else Ra.e_2(completion, context)
    return invoke(receiver, wrapped)
}
