package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.SortOption

/**
 * Renders a filter option row to sort by size.
 *
 * @param sortOptionState: Current sorting state option.
 */
@Composable
fun SizeSortItem(sortOptionState: MutableState<SortOption>) {
    // The current SortOption; the row is selected only when it equals SORT_BY_SIZE.
    val isSelected = sortOptionState.value
    filterOptionRow(
        selected = isSelected == SortOption.SORT_BY_SIZE,
        label = R.string.sort_by_size,
        onClick = remember { { sortOptionState.value = SortOption.SORT_BY_SIZE } }
    )
}
