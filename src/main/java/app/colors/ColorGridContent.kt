/*
 * Supplies the colour grid's items as a function object: a full-width header, a full-width row of
 * palette buttons, then one card per colour of the palette held in selectedState. The same
 * selectedState goes down to the palette row, whose buttons write it, so picking a palette changes
 * which cards are built here.
 */
package app.colors

import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.device.ColorPalette

class ColorGridContent(
    private val navController: NavHostController,
    private val colorsState: State<List<ColorPalette>>,
    private val selectedState: MutableState<ColorPalette>,
    private val viewModel: ColorViewModel,
    private val context: Context
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        // Header and palette row span the whole grid width
        lazyGrid.item(span = FullLineSpan()) {
            ColorGridHeader(navController)
        }
        // Gives the same full-line span as FullLineSpan, written as a lambda.
        lazyGrid.item(span = { GridItemSpan(maxLineSpan) }) {
            FilterRowContent(colorsState, selectedState)
        }
        val colors = selectedState.value.palette
        lazyGrid.items(colors, contentType = NullKeyLambda) { colorItem ->
            ColorGridItems(colorItem, viewModel, context)
        }
    }
}
