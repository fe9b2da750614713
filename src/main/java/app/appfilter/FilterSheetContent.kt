/*
 * Fills the sheet's lazy list in a fixed order: five headings, three filter rows, five sort rows
 * and a closing apply button. All filter rows edit one shared state holder and all sort rows edit
 * another.
 */
package app.appfilter

import com.dalbera.testy.R
import com.dalbera.testy.ui.apps.options.AppsOptionsViewModel
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.device.FilterOption
import app.device.SortOption

/**
 * Written as a function object so FilterBottomSheet can remember one instance as the LazyColumn
 * content. It keeps the states and callbacks it was built with.
 */
class FilterSheetContent(
    private val filterOptionState: MutableState<FilterOption>,
    private val sortOptionState: MutableState<SortOption>,
    private val onApplyFilters: (FilterOption, SortOption) -> Unit,
    private val viewModel: AppsOptionsViewModel,
    private val onDismissRequest: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Each entry is its own list item, so the order here is exactly the on-screen order.
            item { CategoryTitle(R.string.filter_title) }
            item { CategoryTitle(R.string.visible_apps) }
            item { CategoryTitle(R.string.disabled_hidden_apps) }
            // These three rows share one holder, so picking one deselects the others. Nothing is
            // saved until the apply button runs.
            item { UserAppsFilterItem(filterOptionState) }
            item { SystemAppsFilterItem(filterOptionState) }
            item { AllAppsFilterItem(filterOptionState) }
            item { CategoryTitle(R.string.sort_apps_filter) }
            item { CategoryTitle(R.string.sort_apps) }
            // The five sort rows share sortOptionState in the same way.
            item { SortByNameItem(sortOptionState) }
            item { PackageSortItem(sortOptionState) }
            item { InstallDateSortItem(sortOptionState) }
            item { UpdateDateSortItem(sortOptionState) }
            item { SizeSortItem(sortOptionState) }// Sort by size option
            item { FilterSheetBody(filterOptionState, sortOptionState, onDismissRequest, onApplyFilters, viewModel) }
        }
    }
}
