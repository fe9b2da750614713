/*
 * Describes one recording file by name, path, a Long date and its content Uri.
 */
package app.device

import android.net.Uri

data class RecordingItem(
    val fileName: String,
    val filePath: String,
    val date: Long,
    val contentUri: Uri
)
