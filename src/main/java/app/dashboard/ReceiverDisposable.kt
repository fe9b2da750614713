/*
 * Unregisters the given receiver from its context when the owning DisposableEffect leaves
 * composition or restarts.
 */
package app.dashboard

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class ReceiverDisposable(
    private val context: Context,
    private val receiver: PowerEventReceiver
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
