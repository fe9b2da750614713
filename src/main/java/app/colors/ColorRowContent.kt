/*
 * Fills the palette row with one ColorRowItemContent per palette in colorsState, reading the list
 * on every invocation and giving each button the shared selectedState. NullKeyFactory is passed as
 * contentType, so every button reports a null content type.
 */
package app.colors

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.device.ColorPalette

class ColorRowContent(
    private val colorsState: State<List<ColorPalette>>,
    private val selectedState: MutableState<ColorPalette>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val colors = colorsState.value
        lazyRow.items(colors, contentType = NullKeyFactory) { colorItem ->
            ColorRowItemContent(colorItem, selectedState)
        }
    }
}
