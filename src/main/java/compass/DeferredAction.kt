package compass

import app.ui.VoiceRecorderViewModel
import app.device.RecordingItem
import permission.PermissionHost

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
                (target as PermissionHost).request(permissions)
            }
            else -> {
                val viewModel = target as VoiceRecorderViewModel
                val item = argument as RecordingItem
                try {
                    // Any other exception from delete propagates.
                    viewModel.contentSource.resolver().delete(item.contentUri, null, null)
                    // Reached only when delete does not throw, so a SecurityException also skips
                    // reload.
                    viewModel.reload()
                } catch (e: SecurityException) {
                    // Deletion not permitted; nothing is changed.
                }
            }
        }
    }
}
