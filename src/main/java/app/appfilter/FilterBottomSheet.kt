/*
 * Lays out the filter sheet as a full-width lazy column kept clear of the navigation bar. The list
 * content is a FilterSheetContent object, which builds every row from the two state holders and
 * callbacks.
 */
package app.appfilter

import com.dalbera.testy.ui.apps.options.AppsOptionsViewModel
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.device.FilterOption
import app.device.SortOption

/**
 * The content object is remembered with only the two callbacks and the view model as keys. If new
 * state holders arrive on a later recomposition, the list keeps the holders it was first built
 * with.
 */
@Composable
fun ColumnScope.FilterBottomSheet(
    filterOptionState: MutableState<FilterOption>,
    sortOptionState: MutableState<SortOption>,
    onDismissRequest: () -> Unit,
    onApplyFilters: (FilterOption, SortOption) -> Unit,
    viewModel: AppsOptionsViewModel
) = LazyColumn(modifier = Modifier.fillMaxWidth().navigationBarsPadding(), content = remember(onApplyFilters, viewModel, onDismissRequest) {
    FilterSheetContent(
        filterOptionState = filterOptionState,
        sortOptionState = sortOptionState,
        onApplyFilters = onApplyFilters,
        viewModel = viewModel,
        onDismissRequest = onDismissRequest
    )
})
