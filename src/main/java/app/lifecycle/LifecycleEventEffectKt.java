/*
 * Sets up observation of one lifecycle event for onEvent inside composition. Unless the composer
 * can skip, it reads the owner from LifecycleCompositionLocals and rejects ON_DESTROY. It caches a
 * LifecycleEventObserverEffect in the composer and rebuilds it only when the wrapped callback or
 * the owner changes. The owner and the observer then go to Q_2.a, and a restarter is attached for
 * reruns.
 */
package app.lifecycle;

import K0.D0_2;
import K0.Q_2;
import K0.j_2;
import K0.m_2;
import K0.q0_2;

import Za.l_2;
import Za.a_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final
class LifecycleEventEffectKt
{
    public static final
    void LifecycleEventEffect(Lifecycle.Event event, LifecycleOwner lifecycleOwner, a_2 onEvent, j_2 composer, int changed) {
        m_2 restartComposer = composer.g(-709389590);
        // Skip when nothing changed, otherwise resolve the default lifecycle owner first
        if (((changed | 0x10) & 0x93) == 146 && restartComposer.h()) {
            restartComposer.B();
        } else {
            restartComposer.o0();
            if ((changed & 1) != 0 && !restartComposer.a0()) {
                restartComposer.B();
            } else {
                // Reaching this line replaces the passed owner with the composition-local one; on
                // the other paths the caller's owner is kept.
                lifecycleOwner = restartComposer.x(LifecycleCompositionLocals.localLifecycleOwner);
            }
            restartComposer.U();
            if (event == Lifecycle.Event.ON_DESTROY) {
                throw new IllegalArgumentException("LifecycleEventEffect cannot be used to listen for Lifecycle.Event.ON_DESTROY, since Compose disposes of the composition before ON_DESTROY observers are invoked.");
            }
            q0_2 currentOnEvent = A1.e_2.n(onEvent, restartComposer);
            boolean invalid = restartComposer.I(currentOnEvent) | restartComposer.w(lifecycleOwner);
            Object observer = restartComposer.u();
            if (invalid || observer == j_2.a_2.a) {
                observer = new LifecycleEventObserverEffect(lifecycleOwner, event, currentOnEvent);
                restartComposer.o(observer);
            }
            Q_2.a(lifecycleOwner, (l_2)observer, restartComposer);
        }
        D0_2 scopeUpdate = restartComposer.V();
        if (scopeUpdate != null) {
            // The restarter gets the resolved owner and the original changed bits.
            scopeUpdate.d = new LifecycleEventEffectRestarter(event, lifecycleOwner, onEvent, changed);
        }
    }
}
