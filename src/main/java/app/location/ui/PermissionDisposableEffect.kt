/*
 * Registers a permission observer on a lifecycle as a DisposableEffect body and returns the handle
 * that removes it again.
 */
package app.location.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class PermissionDisposableEffect(private val lifecycleOwner: LifecycleOwner, private val context: Context, private val permissions: Array<String>, private val permissionState: MutableState<Boolean>) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A fresh observer is made on each invocation, so each registration has its own matching
        // removal.
        val observer = PermissionLifecycleObserver(context, permissions, permissionState)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}
