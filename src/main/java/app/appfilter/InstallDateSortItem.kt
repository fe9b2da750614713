package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.SortOption

/**
 * Renders a filter option row to sort by install date.
 *
 * @param sortOptionState: Current sorting state option.
 */
@Composable
fun InstallDateSortItem(sortOptionState: MutableState<SortOption>) {
    // The current SortOption; the row is selected only when it equals SORT_BY_INSTALL_DATE.
    val isSelected = sortOptionState.value
    filterOptionRow(
        selected = isSelected == SortOption.SORT_BY_INSTALL_DATE,
        label = R.string.install_date,
        onClick = remember { { sortOptionState.value = SortOption.SORT_BY_INSTALL_DATE } }
    )
}
