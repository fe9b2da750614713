/*
 * Groups static helpers: a hyphen check, a table-driven byte writer, a feature lookup, alpha
 * scaling for Compose colors, vb.c_2 resolution for classes, types and type-argument lists, and
 * running a suspend block with a thread context installed. The vb.c_2 helpers build on each other:
 * serializersFor uses serializerFor, serializerOrThrow falls back from serializerOrNull, and
 * createSerializer falls back to D.A_2.g.
 */
package app.device.info

import androidx.compose.ui.graphics.Color
import app.measure.MeasureBlock
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlin.reflect.KType

open class CoreSerializers {

    open fun measureInt(measureBlock: MeasureBlock, width: Float, height: Float) {
        throw NullPointerException()
    }

    companion object {

        /**
         * Throws IllegalArgumentException naming the index and the character found when that
         * character is not '-'.
         */
        @JvmStatic
        fun assertHyphen(index: Int, s: String) {
            if (s[index] != '-') {
                throw IllegalArgumentException(
                    "Expected '-' (hyphen) at index $index, but was '${s[index]}'"
                )
            }
        }

        // Writes the hex digits of the lowest `len` bytes, filling the buffer from the end.
        @JvmStatic
        fun Long.writeInt64(bytes: ByteArray, offset: Int, len: Int) {
            var data = this
            // idx starts past the last slot and each byte fills two slots, so offset 0 with len 2
            // puts the lowest byte in bytes[2..3] and the next byte in bytes[0..1].
            var idx = offset + len * 2
            repeat(len) {
                // Bits 0 to 7 of the table entry go to the later slot, and bits 8 to 15 go to the
                // earlier one.
                val value = ib.c_2.a[(data and 0xFFL).toInt()]
                val next = idx - 2
                bytes[idx - 1] = value.toByte()
                bytes[next] = (value shr 8).toByte()
                idx = next
                data = data shr 8
            }
        }

        @JvmStatic
        fun isFeatureSupported(feature: String): Boolean {
            // Read before the feature set is used.
            @Suppress("UNUSED_VARIABLE")
            val initialFeature = y3.k_2.a
            val featureOverrides = Collections.unmodifiableSet(y3.a_2.c)
            val overriddenFeatureDescriptors = HashSet<y3.d_2>()
            for (featureDescriptor in featureOverrides) {
                if (featureDescriptor.b() == feature) {
                    overriddenFeatureDescriptors.add(featureDescriptor)
                }
            }
            // When no descriptor matches, the call throws; otherwise it returns true as soon as
            // any match's a() is true.
            if (overriddenFeatureDescriptors.isEmpty()) {
                throw RuntimeException("Unknown feature $feature")
            }
            for (featureDescriptor in overriddenFeatureDescriptors) {
                if (featureDescriptor.a()) {
                    return true
                }
            }
            return false
        }

        /**
         * NaN or an alpha of 1 or more leaves the color as it is; otherwise the alphas multiply,
         * e.g. 0.5 on alpha 0.8 gives 0.4.
         */
        @JvmStatic
        fun scaleAlpha(alpha: Float, color: Color): Color =
            if (!alpha.isNaN() && !(alpha >= 1f)) color.copy(alpha = color.alpha * alpha) else color

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun createSerializer(
            kClass: KClass<*>,
            typeArguments: ArrayList<vb.c_2<*>>,
            elementClass: () -> Any?,
        ): vb.c_2<*>? {
            // Branches read typeArguments by position: one entry for collections and sets, two for
            // maps, entries and Pair, and three for Triple; fewer entries throw.
            val clazz: vb.c_2<*>? = when (kClass) {
                Collection::class, List::class, MutableList::class, ArrayList::class -> {
                    zb.e_2<Any>(typeArguments[0] as vb.c_2<Any>)
                }

                HashSet::class -> {
                    zb.K_2<Any>(
                        typeArguments[0] as vb.c_2<Any>
                    )
                }

                Set::class, MutableSet::class, LinkedHashSet::class -> {
                    zb.W_2<Any>(typeArguments[0] as vb.c_2<Any>)
                }

                HashMap::class -> {
                    zb.I_2<Any, Any>(
                        typeArguments[0] as vb.c_2<Any>,
                        typeArguments[1] as vb.c_2<Any>
                    )
                }

                Map::class, MutableMap::class, LinkedHashMap::class -> {
                    zb.U_2<Any, Any>(
                        typeArguments[0] as vb.c_2<Any>,
                        typeArguments[1] as vb.c_2<Any>
                    )
                }

                Map.Entry::class -> {
                    zb.b0_2<Any, Any>(
                        typeArguments[0] as vb.c_2<Any>,
                        typeArguments[1] as vb.c_2<Any>
                    )
                }

                Pair::class -> {
                    zb.n0_2<Any, Any>(
                        typeArguments[0] as vb.c_2<Any>,
                        typeArguments[1] as vb.c_2<Any>
                    )
                }

                Triple::class -> {
                    zb.H0_2(
                        typeArguments[0] as vb.c_2<Any>,
                        typeArguments[1] as vb.c_2<Any>,
                        typeArguments[2] as vb.c_2<Any>
                    )
                }

                else -> {
                    // elementClass() is invoked only for arrays; any other unmatched class yields
                    // null here.
                    if (kClass.java.isArray) {
                        zb.z0_2(elementClass() as KClass<Any>, typeArguments[0] as vb.c_2<Any>)
                    } else {
                        null
                    }
                }
            }

            // Only a null from the when reaches D.A_2.g, which gets the class and every type
            // argument.
            return clazz ?: D.A_2.g(kClass, *typeArguments.toTypedArray())
        }

        /**
         * Tries vb.n_2.a with true as the third argument; on null, it passes zb.q0_2.c(type) to
         * zb.q0_2.d.
         */
        @JvmStatic
        fun serializerFor(module: Cb.b_2, type: KType): vb.c_2<Any> {
            return vb.n_2.a(module, type, true)
                ?: zb.q0_2.d(zb.q0_2.c(type))
        }

        @JvmStatic
        fun serializerOrThrow(kClass: ClassReference): vb.c_2<*> =
            serializerOrNull(kClass) ?: zb.q0_2.d(kClass)

        /**
         * The zb.y0_2.a map, keyed by class, is consulted only when D.A_2.g returns null.
         */
        @JvmStatic
        fun serializerOrNull(kClass: KClass<*>): vb.c_2<*>? =
            D.A_2.g(kClass) ?: zb.y0_2.a[kClass] as vb.c_2<*>?

        @JvmStatic
        fun serializersFor(
            module: Cb.b_2,
            typeArguments: List<KType>,
            failOnMissing: Boolean,
        ): ArrayList<vb.c_2<Any>>? {
            // With failOnMissing false the result is all or nothing: the first type that vb.n_2.a
            // leaves unresolved makes the call return null. With true, each type goes through
            // serializerFor and a list is returned.
            if (!failOnMissing) {
                val list = ArrayList<vb.c_2<Any>>(typeArguments.size)
                for (type in typeArguments) {
                    val serializer = vb.n_2.a(module, type, false) ?: return null
                    list.add(serializer)
                }
                return list
            }
            val list = ArrayList<vb.c_2<Any>>(typeArguments.size)
            for (type in typeArguments) {
                list.add(serializerFor(module, type))
            }
            return list
        }

        // Runs the block without dispatching, with the thread context of the given context installed.
        @JvmStatic
        fun callInContext(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend (Any?) -> Any?,
            continuation: Continuation<Any?>,
        ): Any? {
            // The old value is kept so that the finally block restores it whether the block
            // returns, suspends or throws.
            val oldValue = qb.y_2.c(context, countOrElement)
            val result = try {
                val frame = pb.w_2(continuation, context)
                // Runs the block on this thread up to its first suspension, bypassing any
                // dispatcher.
                block.startCoroutineUninterceptedOrReturn(value, frame)
            } finally {
                qb.y_2.a(context, oldValue)
            }
            // On suspension, K8.r_2.x(continuation) is called and COROUTINE_SUSPENDED is returned
            // to the caller.
            if (result === COROUTINE_SUSPENDED) {
                K8.r_2.x(continuation)
            }
            return result
        }
    }
}
