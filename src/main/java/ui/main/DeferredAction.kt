package ui.main

/**
 * A deferred action chosen by [kind]: 0 runs the given function, 1 calls the navigation
 * controller, 2 builds the polymorphic descriptor of a serializer and any other value collects
 * the descriptors of a generated serializer's type parameters.
 */
class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as () -> Any?).invoke()
                Unit
            }

            1 -> {
                (target as X2.A_2).n()
                Unit
            }

            2 -> {
                // The target must match the kind. A mismatched pair fails here with
                // ClassCastException.
                val serializer = target as vb.g_2<*>
                val descriptor = xb.j_2.b(
                    "kotlinx.serialization.Polymorphic",
                    xb.c_2.a_2.a,
                    emptyArray<xb.e_2>(),
                    vb.f_2(serializer)
                )
                xb.b_2(descriptor, serializer.a)
            }

            else -> {
                // When there are no type-parameter serializers, null is passed on rather than an
                // empty list.
                val serializers = (target as zb.s0_2).b?.typeParametersSerializers()
                val descriptors = if (serializers != null) {
                    // The descriptors keep the order of the serializers.
                    val list = ArrayList<xb.e_2>(serializers.size)
                    for (serializer in serializers) {
                        list.add(serializer.descriptor)
                    }
                    list
                } else {
                    null
                }
                zb.q0_2.b(descriptors)
            }
        }
    }
}
