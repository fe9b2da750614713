/*
 * Effect result whose dispose unregisters the LifecycleStateObserver from the owner's Lifecycle,
 * so the observer gets no more events once the effect ends.
 */
package app.ui.network;

import runtime.DisposableEffectResult;

import androidx.lifecycle.LifecycleOwner;

/**
 * Disposable that removes the lifecycle observer
 */
public final class LifecycleDisposable implements DisposableEffectResult {
	public LifecycleDisposable(LifecycleOwner lifecycle, LifecycleStateObserver observer) {
		this.lifecycle = lifecycle;
		this.observer = observer;
	}

	@Override
	public final void dispose() {
		lifecycle.getLifecycle().removeObserver(observer);
	}

	public final LifecycleOwner lifecycle;
	public final LifecycleStateObserver observer;
}
