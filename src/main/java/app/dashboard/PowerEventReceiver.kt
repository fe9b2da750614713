/*
 * Forwards every received broadcast intent to the handler currently held in the given Compose
 * state, read at delivery time.
 */
package app.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State

class PowerEventReceiver(private val onEvent: State<((Intent) -> Unit)>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onEvent.value.invoke(intent)
    }
}
