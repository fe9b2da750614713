package ui.tools

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

// Registers an observer that updates the premium state for as long as the effect is active
internal class DisposableLifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val isPremium: MutableState<Boolean>
) : Function1<DisposableEffectScope, DisposableEffectResult> {

  /**
   * The observer goes to the returned result together with its owner, so disposing the effect acts
   * on this exact registration.
   */
  override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
    val observer = StateObserver(isPremium)
    lifecycleOwner.lifecycle.addObserver(observer)
    return ObserverRemover(0, lifecycleOwner, observer)
  }
}
