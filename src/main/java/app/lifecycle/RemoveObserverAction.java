/*
 * Undoes an observer registration when a() is called, using id to choose how the stored observer
 * is removed from the stored owner.
 */
package app.lifecycle;

import K0.M_2;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import Y2.k_2;

public final
class RemoveObserverAction implements M_2
{
    /**
     * Despite the names, observer holds the owner and lifecycle holds the observer.
     */
    public final LifecycleOwner observer;
    public final LifecycleEventObserver lifecycle;
    public final int id;

    public RemoveObserverAction(LifecycleOwner lifecycleOwner, LifecycleEventObserver lifecycleEventObserver, int kind) {
        this.id = kind;
        this.observer = lifecycleOwner;
        this.lifecycle = lifecycleEventObserver;
    }

    // Kind 0 detaches an OnEventObserver from the owner's lifecycle, any other kind detaches from a navigation entry
    @Override
    public final
    void a() {
        switch (this.id) {
            case 0:
                // The cast requires lifecycle to be an OnEventObserver for kind 0; the default
                // branch likewise needs the owner to be a d_2 and the observer a k_2.
                this.observer.getLifecycle().removeObserver((OnEventObserver)this.lifecycle);
                break;
            default:
                ((androidx.navigation.d_2)this.observer).j.c((k_2)this.lifecycle);
        }
    }
}
