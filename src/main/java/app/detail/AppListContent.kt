/*
 * Renders an InfoSection of app entries whose click handler only sets checkedState to true; the
 * handler is remembered, so the same lambda instance survives recomposition.
 */
package app.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.AppDetailInfo

class AppListContent(
    private val entries: List<AppDetailInfo>,
    private val enabled: Boolean,
    private val checkedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val onClick: () -> Unit = remember {
            {
                checkedState.value = true
            }
        }
        InfoSection(2131951987, entries, enabled, onClick)
    }
}
