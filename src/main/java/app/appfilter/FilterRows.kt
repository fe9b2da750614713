/*
 * Composable rows for the app list's filter sheet: a category title, and radio rows that each
 * compare a shared MutableState with one option to mark themselves selected and write that option
 * back when tapped.
 */
package app.appfilter

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.device.FilterOption
import app.device.SortOption
import app.ui.buttons.headerBar
import app.ui.statusbar.Dimens
import com.dalbera.testy.R

/** A title over a group of the sheet's rows. */
@Composable
fun CategoryTitle(@StringRes textRes: Int) =
    headerBar(Modifier.padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.spacing), textRes)

/** Radio row for FilterOption.SHOW_SYSTEM. */
@Composable
fun SystemAppsFilterItem(filterOptionState: MutableState<FilterOption>) {
    // remember has no keys, so the click lambda made on first composition is kept, and it keeps
    // writing to the state object passed then even if a different one is passed later.
    filterOptionRow(
        selected = filterOptionState.value == FilterOption.SHOW_SYSTEM,
        label = R.string.system_apps,
        onClick = remember { { filterOptionState.value = FilterOption.SHOW_SYSTEM } }
    )
}

/** Radio row for SortOption.SORT_BY_NAME. */
@Composable
fun SortByNameItem(sortOptionState: MutableState<SortOption>) {
    // Same pattern for the sort state: the row is selected while it holds SORT_BY_NAME, and a tap
    // sets it.
    filterOptionRow(
        selected = sortOptionState.value == SortOption.SORT_BY_NAME,
        label = R.string.sort_by_name,
        onClick = remember { { sortOptionState.value = SortOption.SORT_BY_NAME } }
    )
}
