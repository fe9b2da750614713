/*
 * Holds OS and identifier strings, all defaulting to empty, with an optional icon resource
 * defaulting to null.
 */
package app.device

data class OsInfo(
    val android: String = "",
    val androidSdk: String = "",
    val deviceId: String = "",
    val androidSecureId: String = "",
    val buildId: String = "",
    val webView: String = "",
    val osIcon: Int? = null
)
