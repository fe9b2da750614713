/*
 * Wraps one colour in a ColorCard whose tap runs a CopyColorAction. The action object is kept
 * until the view model, the item or the context changes.
 */
package app.colors

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.device.ColorPaletteItem

@Composable
fun ColorGridItems(
    colorItem: ColorPaletteItem,
    viewModel: ColorViewModel,
    context: Context
) {
    val onClick = remember(viewModel, colorItem, context) {
        CopyColorAction(viewModel, colorItem, context)
    }
    ColorCard(colorItem, onClick)
}
