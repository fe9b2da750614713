package ui.tools

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zipoapps.premiumhelper.d_2

// Reads the premium state again each time the screen resumes
internal class StateObserver(private val isPremium: MutableState<Boolean>) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_RESUME) {
      isPremium.value = d_2.b()
    }
  }
}

// Removes the observer when the effect leaves the composition
internal class ObserverRemover(
    private val kind: Int,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
  override fun dispose() {
    lifecycleOwner.lifecycle.removeObserver(observer)
  }
}
