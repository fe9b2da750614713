package app.ui

import android.content.Context
import android.content.Intent
import app.device.RecordingItem

/** Opens the recording in the user's audio player, with read access to its Uri. */
fun playRecording(context: Context, recording: RecordingItem) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(recording.contentUri, "audio/*")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(intent)
}
