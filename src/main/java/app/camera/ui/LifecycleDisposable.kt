/*
 * Returned from DisposableEffect, it removes the stored observer from the owner's lifecycle when
 * that effect is disposed.
 */
package app.camera.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.camera.CameraPermissionObserver

class LifecycleDisposable (
    val lifecycleOwner: LifecycleOwner,
    val observer: CameraPermissionObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
