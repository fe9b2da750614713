/*
 * Removes the given PermissionLifecycleObserver from the owner's lifecycle when Compose disposes
 * the effect, which undoes the registration.
 */
package app.location.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: PermissionLifecycleObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
