package app.location.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat

class PermissionResultHandler(private val settingsDialogState: MutableState<Boolean>, private val grantedState: MutableState<Boolean>, private val activity: Activity?) : Function1<Map<String, Boolean>, Unit> {
	override fun invoke(result: Map<String, Boolean>) {
		// An empty result map counts as granted, since all() is true for no entries.
		grantedState.value = result.values.all { it }
		// Always false when activity is null, so no settings dialog opens without one.
		val showSettingsDialog: Boolean = result.filterValues { !it }.keys.any{
			activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
		}
		// Changed only on denial, so a grant leaves the settings-dialog flag as it was.
		if (!grantedState.value) {
			settingsDialogState.value = showSettingsDialog
		}
	}
}
