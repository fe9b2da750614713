/*
 * Lifecycle observer that invokes the callback held in callback only for events equal to
 * targetEvent, ignoring all others.
 */
package app.lifecycle;

import K0.q0_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import Za.a_2;

public final
class OnEventObserver implements LifecycleEventObserver
{
    public final Lifecycle.Event targetEvent;
    public final q0_2 callback;

    public
    OnEventObserver(Lifecycle.Event event, q0_2 callback) {
        this.targetEvent = event;
        this.callback = callback;
    }

    @Override
    public final
    void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // getValue is read on every matching event, so whatever callback holds at that moment is
        // what runs.
        if (event == this.targetEvent) {
            ((a_2)this.callback.getValue()).invoke();
        }
    }
}
