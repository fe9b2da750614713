/*
 * Kind 0 expects a LazyGridItemSpanScope and returns a full-row span of maxLineSpan. Any other
 * kind expects an Int and returns it unchanged, so 5 gives 5.
 */
package app.detail

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IntIdentityLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            val item = value as LazyGridItemSpanScope
            return GridItemSpan(item.maxLineSpan)
        } else {
            val index = value as Int
            return index
        }
    }
}
