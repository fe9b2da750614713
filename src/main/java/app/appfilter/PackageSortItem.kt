package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.SortOption

/**
 * Renders a filter option row to sort by package name.
 *
 * @param sortOptionState: Current sorting state option.
 */
@Composable
fun PackageSortItem(sortOptionState: MutableState<SortOption>) {
    filterOptionRow(
        selected = sortOptionState.value == SortOption.SORT_BY_PACKAGE,
        label = R.string.sort_by_package,
        onClick = remember {
            // Built once and remembered without keys, so recompositions reuse this handler.
            { sortOptionState.value = SortOption.SORT_BY_PACKAGE }
        }
    )
}
