/*
 * Holds wifi, bluetooth, GPS and NFC status as text plus an optional icon resource.
 */
package app.device

data class NetworkInfo(
    val wifi: String = "",
    val bluetooth: String = "",
    val gps: String = "",
    val nfc: String = "",
    val icon: Int? = null
)
