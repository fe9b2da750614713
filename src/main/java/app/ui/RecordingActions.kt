package app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.device.RecordingItem
import app.ui2.PermissionHelper

/** Opens the recording in the user's audio player, with read access to its Uri. */
fun playRecording(context: Context, recording: RecordingItem) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(recording.contentUri, "audio/*")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(intent)
}

/** Re-checks RECORD_AUDIO on every resume, so a grant made in the settings shows on return. */
class RecorderLifecycleObserver(
    private val context: Context,
    private val granted: MutableState<Boolean>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            granted.value = PermissionHelper.hasPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO))
        }
    }
}
