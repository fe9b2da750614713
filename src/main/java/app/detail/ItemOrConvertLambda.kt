/*
 * Uses one function type for two unrelated jobs picked by kind. Kind 0 turns a
 * LazyGridItemSpanScope into a span covering maxLineSpan, that is, a full row. Any other kind
 * looks up a kotlinx.serialization serializer for a KClass.
 */
package app.detail

import D.A_2
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.serializerOrNull

class ItemOrConvertLambda(private val kind: Int) : (Any?) -> Any? {
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            val item = value as LazyGridItemSpanScope
            val s = item.maxLineSpan
            val result = GridItemSpan(s)
            return result
        } else {
            val key = value as KClass<Any>
            val or = key.serializerOrNull()
            if (or != null) {
                return or
            }
            // without a serializer, interfaces fall back to a polymorphic one
            val boxIfNull = if (A_2.m(key)) PolymorphicSerializer(key) else null
            return boxIfNull
        }
    }
}
