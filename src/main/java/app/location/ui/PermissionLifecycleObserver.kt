package app.location.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui2.PermissionHelper

/** Checks the permissions again on every resume, as a user may have granted them in the settings. */
class PermissionLifecycleObserver(
    private val context: Context,
    private val permissions: Array<String>,
    private val state: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            state.value = PermissionHelper.hasPermissions(context, permissions)
        }
    }
}
