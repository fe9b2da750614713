/*
 * Shows the user-apps radio row, selected when the filter state is SHOW_USER. Tapping it writes
 * SHOW_USER through a lambda that is remembered without keys.
 */
package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.FilterOption

@Composable
fun UserAppsFilterItem(filterOptionState: MutableState<FilterOption>) {
    val selectedState = filterOptionState.value
    val isSelected = selectedState == FilterOption.SHOW_USER
    filterOptionRow(
        selected = isSelected,
        label = R.string.user_apps,
        onClick = remember { { filterOptionState.value = FilterOption.SHOW_USER } }
    )
}
