package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.SortOption

/**
 * Renders a filter option row to sort by update date.
 *
 * @param sortOptionState: Current sorting state option.
 */
@Composable
fun UpdateDateSortItem(sortOptionState: MutableState<SortOption>) {
    // The current SortOption; the row is selected only when it equals SORT_BY_UPDATE_DATE.
    val isSelected = sortOptionState.value
    filterOptionRow(
        selected = isSelected == SortOption.SORT_BY_UPDATE_DATE,
        label = R.string.update_date,
        onClick = remember { { sortOptionState.value = SortOption.SORT_BY_UPDATE_DATE } }
    )
}
