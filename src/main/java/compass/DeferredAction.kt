package compass

import androidx.activity.result.ActivityResultLauncher
import app.device.RecordingItem
import com.dalbera.testy.ui.tools.voicerecorder.VoiceRecorderViewModel

/**
 * Runs one of two actions chosen by [kind]: 0 requests the given permissions,
 * any other value deletes the given recording and reloads the list.
 */
class DeferredAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Unchecked casts: a target or argument of the wrong type throws
                // ClassCastException.
                val permissions = argument as Array<String>
                (target as ActivityResultLauncher<Array<String>>).launch(permissions)
            }
            else -> {
                val viewModel = target as VoiceRecorderViewModel
                val item = argument as RecordingItem
                try {
                    // Any other exception from delete propagates.
                    viewModel.resolverProvider.context.contentResolver.delete(item.contentUri, null, null)
                    // Reached only when delete does not throw, so a SecurityException also skips
                    // reload.
                    viewModel.loadRecordings()
                } catch (e: SecurityException) {
                    // Deletion not permitted; nothing is changed.
                }
            }
        }
    }
}
