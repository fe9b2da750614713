/*
 * Reports the state of Wi-Fi, Bluetooth, GPS and NFC as localized on, off or not-available
 * strings, plus a drawable for the active connection. ConnectivityLoad streams these snapshots. It
 * registers a receiver for the radios' change broadcasts, sends one snapshot at once and another
 * on each broadcast, and unregisters when the producer closes. Every snapshot queries the system
 * services again through the context that the resources provider holds.
 */
package app.repo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import androidx.core.content.ContextCompat
import app.device.NetworkInfo
import com.dalbera.testy.R
import com.google.android.play.core.appupdate.i
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import javax.inject.Inject

/** Wi-Fi, Bluetooth, GPS and NFC as on, off or not available, and the active connection's icon. */
class ConnectivityRepository @Inject constructor(private val resources: i) {
    val context: Context get() = resources.c

    fun networkInfo(): NetworkInfo {
        val location = context.getSystemService(LocationManager::class.java)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // This is null when there is no active network or no connectivity service, and the icon
        // below is then null too.
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        // For GPS, a device without that provider yields null, which shows as not available
        // instead of off.
        return NetworkInfo(
            state(context.getSystemService(WifiManager::class.java)?.isWifiEnabled),
            state(context.getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled),
            state(location?.takeIf { LocationManager.GPS_PROVIDER in it.allProviders }
                ?.isProviderEnabled(LocationManager.GPS_PROVIDER)),
            state(context.getSystemService(NfcManager::class.java)?.defaultAdapter?.isEnabled),
            when {
                // Wi-Fi is checked before cellular, so a network with both transports shows the
                // Wi-Fi icon; any other transport gets no icon.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> R.drawable.ic_connection_wifi
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> R.drawable.ic_connection_cellular
                else -> null
            },
        )
    }

    // No adapter or provider: the phone lacks that part
    private fun state(enabled: Boolean?): String = resources.c(
        when (enabled) {
            true -> R.string.deviceInfoOn
            false -> R.string.deviceInfoOff
            null -> R.string.deviceInfoNotAvailable
        }
    )
}

/** Sends the connections' state now and again at each change broadcast, until the collector closes. */
suspend fun ConnectivityLoad(repository: ConnectivityRepository, collector: ProducerScope<NetworkInfo>) {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // trySend is used because onReceive cannot suspend; if the channel cannot take the
            // value right away, that snapshot is dropped.
            collector.trySend(repository.networkInfo())
        }
    }
    val filter = IntentFilter().apply {
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        @Suppress("DEPRECATION")
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
    }
    // The receiver is registered before the first send, so a change between the snapshot and the
    // registration is not missed.
    ContextCompat.registerReceiver(repository.context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    collector.send(repository.networkInfo())
    // This suspends until the collector cancels or closes. Unregistering must happen here, or the
    // receiver stays registered on the context.
    collector.awaitClose { repository.context.unregisterReceiver(receiver) }
}
