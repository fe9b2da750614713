/*
 * Phases and results of a network speed test, delivered through the view model's uiState and
 * matched by type on the screen.
 */
package app.ui.network

sealed class NetworkTestEvents {
    data object NotStarted : NetworkTestEvents()
    data object Start : NetworkTestEvents()
    data object PingStarted : NetworkTestEvents()
    data object DownloadStarted : NetworkTestEvents()
    data object UploadStarted : NetworkTestEvents()
    data object Done : NetworkTestEvents()
    data class Location(val text: String) : NetworkTestEvents()
    data class PingDone(val text: String) : NetworkTestEvents()
    data class DownloadProgress(val text: String) : NetworkTestEvents()
    data class UploadProgress(val text: String) : NetworkTestEvents()
    /**
     * Carries the exception, though the screen shows a fixed no-connection toast rather than its
     * message.
     */
    data class Error(val error: Exception) : NetworkTestEvents()
}
