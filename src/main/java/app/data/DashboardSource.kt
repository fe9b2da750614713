/*
 * Reports which transports the active network uses, as readable names, by checking each known
 * transport against the network's capabilities.
 */
package app.data

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject

/** The kinds of network the device is connected through now (Wi-Fi, cellular, ...). */
class DashboardSource @Inject constructor(private val application: Application) {
    fun read(): List<String> {
        val manager = application.getSystemService(ConnectivityManager::class.java)!!
        // No active network, or no capabilities for it, yields an empty list rather than an error.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return emptyList()
        // Names come out in TRANSPORTS order, not the system's order: capabilities with VPN and
        // Wi-Fi give ["Wi-Fi", "VPN"].
        return TRANSPORTS.filter { capabilities.hasTransport(it.first) }.map { it.second }
    }

    private companion object {
        /**
         * Transports not listed here are never reported, even when the network has them.
         */
        val TRANSPORTS = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "Wi-Fi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "Cellular",
            NetworkCapabilities.TRANSPORT_ETHERNET to "Ethernet",
            NetworkCapabilities.TRANSPORT_BLUETOOTH to "Bluetooth",
            NetworkCapabilities.TRANSPORT_VPN to "VPN",
        )
    }
}
