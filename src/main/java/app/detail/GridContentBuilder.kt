/*
 * Fills a lazy grid with five blocks in a fixed order: a full-row icon header, one cell per
 * category, a header section, the app list and a footer. Each block's content is a small object
 * created once per invoke call and captured by its item lambda. Shared state such as selectedState
 * and checkedState is passed through to those objects and is never read here.
 */
package app.detail

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.device.AppDetailCategory
import app.device.AppDetailInfo
import app.device.AppDetailedInfo
import app.device.CategoryType
import app.layout.SpanProvider
import app.ui.ContentLambda

class GridContentBuilder(
    private val items: List<AppDetailCategory>,
    private val iconProvider: AppDetailedInfo,
    private val selectedState: MutableState<CategoryType>,
    private val headerItems: List<Any>,
    private val appEntries: List<AppDetailInfo>,
    private val enabled: Boolean,
    private val checkedState: MutableState<Boolean>,
    private val footerItems: List<Any>
) : (LazyGridScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(grid: LazyGridScope) {
        // fullLine header
        grid.item(span = ItemSizeLambda()) {
            AppListItemContent(iconProvider)
        }

        // category items
        val count = items.size
        val itemContent = GridItemContent(items, selectedState)
        // contentType yields null for every index, so all category cells share one content type
        // and can reuse each other's compositions.
        grid.items(count, contentType = { index -> NullResultLambda(items[index]) }) { index ->
            itemContent(index)
        }

        // header items
        val headerContent = HeaderContent(headerItems, 0)
        grid.item(span = ItemOrConvertLambda(0) as (LazyGridItemSpanScope) -> GridItemSpan) {
            headerContent()
        }

        // app list
        val appListContent = AppListContent(appEntries, enabled, checkedState)
        grid.item(span = SpanProvider(1) as (LazyGridItemSpanScope) -> GridItemSpan) {
            appListContent()
        }

        // footer items
        val footerContent = ContentLambda(footerItems, 1)
        // IntIdentityLambda with kind 0 returns a span of maxLineSpan, so the footer fills the
        // whole row.
        grid.item(span = IntIdentityLambda(0) as (LazyGridItemSpanScope) -> GridItemSpan) {
            footerContent()
        }
    }
}
