/*
 * Builds a disposable effect whose branch is fixed by the constructor used, which records it in
 * kind. payload and callback are stored untyped and cast back in invoke, so they must match the
 * constructor that set kind. Either branch registers a listener and returns an object that holds
 * what was registered. For a lifecycle, that is the owner and observer; for broadcasts, it is the
 * context and receiver.
 */
package app.camera.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import compat.DrawableLoader

import receivers.PackageReceivers

import runtime.DisposableScope
import runtime.MutableState2

/**
 * Disposable effect that either observes a lifecycle or listens for package broadcasts,
 * depending on the constructor used.
 */
class EffectHandler : Function1<DisposableScope, Any> {
    /**
     * 0 means the lifecycle constructor and 1 means the package-broadcast constructor; invoke
     * treats any value other than 0 as 1.
     */
    val kind: Int
    val context: Context
    val payload: Any?
    val callback: Any?

    constructor(context: Context, payload: List<String>, callback: Function1<Intent, Unit>) {
        kind = 1
        this.context = context
        this.payload = payload
        this.callback = callback
    }

    constructor(payload: LifecycleOwner, context: Context, callback: MutableState2<Lifecycle.Event>) {
        kind = 0
        this.payload = payload
        this.context = context
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(effect: DisposableScope): Any {
        when (kind) {
            0 -> {
                val lifecycleEventObserver =
                    LifecycleStateObserver(callback as MutableState2<Lifecycle.Event>, context)
                val owner = payload as LifecycleOwner
                owner.lifecycle.addObserver(lifecycleEventObserver)
                return LifecycleDisposable(
                    owner,
                    lifecycleEventObserver
                )
            }

            else /* 1 */ -> {
                val intentFilter = IntentFilter()
                // Each string becomes one broadcast action. An empty list leaves the filter with
                // no actions, so no broadcast would match.
                for (intentAction in payload as List<String>) {
                    intentFilter.addAction(intentAction)
                }
                // Package broadcasts carry a package: data uri, and a filter with this scheme only
                // matches intents whose data uses it.
                intentFilter.addDataScheme("package")
                val broadcastReceiver =
                    PackageReceivers.Receiver(callback as Function1<Intent, Unit>)
                DrawableLoader.registerReceiver(context, broadcastReceiver, intentFilter, 2)
                return PackageReceivers.Registration(
                    context,
                    broadcastReceiver
                )
            }
        }
    }
}
