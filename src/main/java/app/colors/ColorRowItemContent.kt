/*
 * Draws one palette as a floating action button of size Dimens.buttonSize, filled with the colour
 * NetworkColors.of gives for the palette's color, with no content inside.
 */
package app.colors

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.device.ColorPalette
import app.ui.network.NetworkColors
import app.ui.statusbar.Dimens

@Composable
fun ColorRowItemContent(
    colorItem: ColorPalette,
    selectedState: MutableState<ColorPalette>
) {
    val modifier = Modifier
        .padding(Dimens.padding)
        .size(Dimens.buttonSize)
    val colorBackground = NetworkColors.of(colorItem.color)
    // Keyed on colorItem only. A tap stores this palette in selectedState, which ColorGridContent
    // reads to pick the cards it shows.
    val onClick = remember(colorItem) {
        { selectedState.value = colorItem }
    }
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        containerColor = colorBackground
    ) {}
}
