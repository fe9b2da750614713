/*
 * Chooses what to draw by kind. Kind 0 treats payload as a list of AppDetailInfo shown in an
 * enabled InfoSection. Any other kind treats payload as a MutableState<Int> shown in a ViewCard
 * inside a ContentCard.
 */
package app.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.device.AppDetailInfo
import app.ui.ContentCard
import app.dashboard.ViewCard

class HeaderContent(
    private val payload: Any,
    private val kind: Int
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        if (kind == 0) {
            InfoSection(2131951917, payload as List<AppDetailInfo>, true)
        } else {
            val state = payload as MutableState<Int>
            ContentCard(1.6f, 2131951936) {
                ViewCard(state)
            }
        }
    }
}
