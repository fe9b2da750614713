/*
 * Registers a package broadcast receiver while the composable is shown and unregisters it when it
 * leaves, handing each matching intent to the latest onReceive.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Listens for package broadcasts with [actions] while composed; unregisters when it leaves.
 */
@Composable
fun ReceiverRegistration(actions: List<String>, onReceive: (Intent) -> Unit) {
    val context = LocalContext.current
    // Keeps the newest callback, so a changed lambda is used without registering the receiver
    // again.
    val currentOnReceive = rememberUpdatedState(onReceive)
    // A new context or actions list unregisters the old receiver and registers a new one.
    DisposableEffect(context, actions) {
        val intentFilter = IntentFilter()
        for (intentAction in actions) {
            intentFilter.addAction(intentAction)
        }
        // Package broadcasts carry a package: Uri, and a filter without this scheme would match
        // none of them.
        intentFilter.addDataScheme("package")
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = currentOnReceive.value(intent)
        }
        ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
        onDispose { context.unregisterReceiver(broadcastReceiver) }
    }
}
