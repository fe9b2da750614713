/*
 * Shows the palette buttons in a full-width LazyRow whose content is a ColorRowContent remembered
 * per colorsState. selectedState is not a key, so the row keeps writing to the first one passed.
 */
package app.colors

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.device.ColorPalette

@Composable
fun FilterRowContent(
    colorsState: State<List<ColorPalette>>,
    selectedState: MutableState<ColorPalette>
) {
    val modifier = Modifier.fillMaxWidth()
    val content = remember(colorsState) {
        ColorRowContent(colorsState, selectedState)
    }
    LazyRow(modifier = modifier, content = content)
}
