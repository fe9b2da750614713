/*
 * Opens the filter and sort sheet and supplies the radio row that every option uses.
 * showFilterSheet copies the view model's current filter and sort into local state holders. The
 * option rows edit those copies while the sheet is open, and only the apply action writes them
 * back. filterOptionRow draws one radio button beside a label, and the whole row takes the click.
 */
package app.appfilter

import com.dalbera.testy.ui.apps.options.AppsOptionsViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.device.FilterOption
import app.device.SortOption
import app.ui.buttons.TextComponents
import app.ui.statusbar.Dimens

/**
 * Displays the bottom sheet with filtering options.
 *
 * @param onDismissRequest sets what the sheet does if there is an attempt to dismiss it.
 * @param onApplyFilters sets the request to apply the filters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showFilterSheet(
    viewModel: AppsOptionsViewModel = hiltViewModel(),
    onDismissRequest: () -> Unit,
    onApplyFilters: (FilterOption, SortOption) -> Unit
) {
    // These collected values are read only once, below, as the starting choices.
    val filterOption = viewModel.filterOption.collectAsState()  // For UI
    val sortOption = viewModel.sortOption.collectAsState()
    // The state is seeded from the view model once and then kept by remember without keys. Later
    // emissions from the view model do not overwrite the user's unsaved picks while this
    // composable stays in composition.
    val filterOptionState = remember { mutableStateOf(filterOption.value) }
    val sortOptionState = remember { mutableStateOf(sortOption.value) }

    // Bottom sheet with LazyColumn
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        // The same holders and callbacks are passed down unchanged, so every row and the apply
        // button share one pair of states.
        FilterBottomSheet(
            filterOptionState = filterOptionState,
            sortOptionState = sortOptionState,
            onDismissRequest = onDismissRequest,
            onApplyFilters = onApplyFilters,
            viewModel = viewModel
        )
    }
}
/**
 * label is a string resource id that is handed to the text component.
 */
@Composable
fun filterOptionRow(
    modifier: Modifier = Modifier,
    selected: Boolean,
    label: Int,
    onClick: () -> Unit
) {
    // The radio button is disabled, so it does not react to taps; the row's clickable calls
    // onClick instead, once per tap anywhere in the row.
    Row(
        modifier = modifier
            .fillMaxWidth(1.0f)
            .clickable { onClick() }
    ) {
        // Button
        RadioButton(
            selected = selected,
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = Dimens.horizontalPadding)
                .align(Alignment.CenterVertically),
            enabled = false,
            colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.secondary)
        )
        // Label
        TextComponents.tintedResourceText(
            modifier = Modifier.align(Alignment.CenterVertically),
            textRes = label,
            textAlign = TextAlign.Start
        )
    }
}
