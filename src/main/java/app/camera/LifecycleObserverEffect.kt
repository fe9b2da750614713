/*
 * Serves as a DisposableEffect body. Each call registers a fresh CameraPermissionObserver, which
 * shares the permission state, on the owner's lifecycle. It returns a remover that detaches that
 * same observer when the effect is disposed.
 */
package app.camera

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(private val lifecycleOwner: LifecycleOwner,private val context: Context,private val permissionGranted: MutableState<Boolean>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = CameraPermissionObserver(permissionGranted,context)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverRemover(lifecycleOwner,observer)
    }
}
