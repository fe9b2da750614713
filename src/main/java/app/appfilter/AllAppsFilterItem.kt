/*
 * Shows the "show both" radio row, selected when the filter state holds SHOW_BOTH; tapping it runs
 * a ScannerAction that is built once from that state.
 */
package app.appfilter

import com.dalbera.testy.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.camera.ScannerAction
import app.device.FilterOption

@Composable
fun AllAppsFilterItem(filterOptionState: MutableState<FilterOption>) {
    val action = remember { ScannerAction(filterOptionState, 0x3) }
    filterOptionRow(
        selected = filterOptionState.value == FilterOption.SHOW_BOTH,
        label = R.string.show_both,
        onClick = { action() }
    )
}
