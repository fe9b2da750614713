/*
 * Feeds the current feature list into a lazy grid: invoke reads items.value and registers one item
 * per feature, with GridItemContent drawing each item and ListItemLambda giving its content type.
 */
package app.device.info

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import app.device.InfoFeature

class LazyGridContent(private val items: State<List<InfoFeature>>) {
    operator fun LazyGridScope.invoke() {
        val value = items.value
        val size = value.size
        val listItem = ListItemLambda(
            NullLambda,
            value,
            0,
        )
        val gridItem = GridItemContent(value)
        items(count = size, contentType = listItem, itemContent = gridItem)
    }
}
