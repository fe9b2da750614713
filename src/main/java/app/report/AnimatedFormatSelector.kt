/*
 * Lays out the format segmented buttons above an export icon button, for use inside an
 * animated-visibility block. The chosen format lives in the caller's MutableState: the row writes
 * it on click and the export action reads it when the button is pressed.
 */
package app.report

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import app.device.ExportFormat
import app.ui.buttons.ButtonComponents.IconButton
import app.ui.statusbar.Dimens

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnimatedVisibilityScope.AnimatedFormatSelector(
    viewModel: ReportViewModel,
    formats: List<ExportFormat>,
    colorScheme: ColorScheme,
    selectedState: MutableState<ExportFormat>,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SingleChoiceSegmentedButtonRow {
            FormatSelectorRow(
                formats = formats,
                colorScheme = colorScheme,
                selectedState = selectedState,
            )
        }

        // Keyed on viewModel only, so one action object survives recompositions; selectedState
        // need not be a key because the action reads its value on each call, not at construction.
        // Kind 0 picks the report-export branch.
        @Suppress("UNCHECKED_CAST")
        val onExport = remember(viewModel) {
            ReportExportAction(0, viewModel, selectedState) as () -> Unit
        }

        IconButton(
            Modifier.padding(Dimens.contentPadding),
            onExport,
            2131231249,
        )
    }
}
