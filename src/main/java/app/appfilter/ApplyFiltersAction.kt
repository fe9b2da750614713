package app.appfilter

import com.dalbera.testy.ui.apps.options.AppsOptionsViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import app.device.FilterOption
import app.device.SortOption

/**
 * Applies the selected filters and sorts the app list.
 */
class ApplyFiltersAction(
    private val onApplyFilters: (FilterOption, SortOption) -> Unit,
    private val viewModel: AppsOptionsViewModel,
    private val onDismissRequest: () -> Unit,
    private val filterOptionState: MutableState<FilterOption>,
    private val sortOptionState: MutableState<SortOption>
) : Function0<Unit> {
    /**
     * Hands the pending choices to the caller, saves them, then closes the sheet, in that order.
     */
    override fun invoke() {
        val filter by filterOptionState
        val activeSort by sortOptionState

        onApplyFilters(filter, activeSort)

        // Save the user's preferences
        val sharedPreferences = viewModel.preferences.sharedPreferences
        // Values are stored by enum name, so renaming a constant changes the stored string;
        // apply() writes to disk asynchronously.
        sharedPreferences.edit()
            .putString("sPrefAppsFilter", filter.name)
            .apply()
        sharedPreferences.edit()
            .putString("sPrefAppsSorting", activeSort.name)
            .apply()
        // The sheet opens again with the choices just applied
        viewModel.filterOption.value = filter
        viewModel.sortOption.value = activeSort

        // Dismiss the sheet
        onDismissRequest()
    }
}
