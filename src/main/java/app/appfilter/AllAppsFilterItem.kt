package app.appfilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.camera.ScannerAction
import app.device.FilterOption

/**
 * Radio row for FilterOption.SHOW_BOTH; the keyless remember keeps the first state holder passed
 * in.
 */
@Composable
fun AllAppsFilterItem(filterOptionState: MutableState<FilterOption>) {
    filterOptionRow(
        selected = filterOptionState.value == FilterOption.SHOW_BOTH,
        label = R.string.show_both,
        onClick = remember {
            ScannerAction(
                filterOptionState = filterOptionState,
                `value` = 0x3
            )
        }
    )
}
