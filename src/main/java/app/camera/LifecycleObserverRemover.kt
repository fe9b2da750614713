/*
 * Disposal result that unregisters its observer from the owner's lifecycle when the Compose effect
 * leaves or restarts.
 */
package app.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverRemover(private val lifecycleOwner: LifecycleOwner,private val observer: CameraPermissionObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
