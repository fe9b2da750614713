/*
 * Draws one segmented button per format, in list order, inside a single-choice row. A button shows
 * as selected when the shared state equals its format, and clicking it stores that format, which
 * recomposes the row and moves the highlight.
 */
package app.report

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.device.ExportFormat

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChoiceSegmentedButtonRowScope.FormatSelectorRow(
    formats: List<ExportFormat>,
    colorScheme: ColorScheme,
    selectedState: MutableState<ExportFormat>,
) {
    // The index and list size let itemShape give the first and last buttons the row's outer
    // corners; a state value absent from the list leaves every button unselected.
    formats.forEachIndexed { index, format ->
        val isSelected = selectedState.value == format
        SegmentedButton(
            selected = isSelected,
            onClick = { selectedState.value = format },
            shape = SegmentedButtonDefaults.itemShape(index, formats.size),
            colors = SegmentedButtonDefaults.colors(
                activeContainerColor = colorScheme.secondary,
                activeContentColor = colorScheme.onSecondary,
                activeBorderColor = colorScheme.secondary,
                inactiveContentColor = colorScheme.onPrimary,
                inactiveBorderColor = Color.Transparent,
            ),
            icon = {},
            label = {
                Text(
                    text = format.name,
                )
            },
        )
    }
}
