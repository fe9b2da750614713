/*
 * Gives a lazy grid item a span equal to maxLineSpan, so it fills a full row; a maxLineSpan of 4
 * yields GridItemSpan(4).
 */
package app.detail

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSizeLambda : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        val spans = item.maxLineSpan
        val span = GridItemSpan(spans)
        return span
    }
}
