/*
 * Draws the sheet's last row, a centred apply button. Its click runs an ApplyFiltersAction, which
 * passes the chosen filter and sort to the caller, saves both, copies them into the view model and
 * then dismisses the sheet.
 */
package app.appfilter

import com.dalbera.testy.R
import com.dalbera.testy.ui.apps.options.AppsOptionsViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.device.FilterOption
import app.device.SortOption
import app.ui.buttons.LabeledButton

/**
 * Defines content for the Filter Sheet Composable.
 */
@Composable
fun FilterSheetBody(
    filterOptionState: MutableState<FilterOption>,
    sortOptionState: MutableState<SortOption>,
    onDismissRequest: () -> Unit,
    onApplyFilters:(FilterOption, SortOption) -> Unit,
    viewModel: AppsOptionsViewModel
) {
    // Buttons
    val configuration = LocalConfiguration.current
    // Filling the width lets the button centre across the whole sheet instead of hugging its own
    // content.
    Box(
        modifier = Modifier.fillMaxWidth(1.0f)
    ) {
        // The minimum width is half the screen width in dp, using integer division: a 411 dp
        // screen gives 411 / 2 = 205, so the button is at least 205 dp wide.
        LabeledButton(
            modifier = Modifier
                .widthIn(min = (configuration.screenWidthDp / 2).dp)
                .align(Alignment.Center),
            textRes = R.string.apply_filters,
            onClick = remember(onApplyFilters, viewModel, onDismissRequest) {
                // The action reads both state holders only when clicked, so this remembered
                // instance applies the latest choices even though the states are not remember
                // keys.
                ApplyFiltersAction(
                    onApplyFilters = onApplyFilters,
                    viewModel = viewModel,
                    onDismissRequest = onDismissRequest,
                    filterOptionState = filterOptionState,
                    sortOptionState = sortOptionState
                )
            }
        )
    }
}
