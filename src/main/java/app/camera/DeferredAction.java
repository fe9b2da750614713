/*
 * No-argument callback whose effect is chosen by kind. Kind 0 flips an integer state between 0 and
 * 1, kind 1 calls n() on an A_2 target, and any other kind sets a state to null. Each branch
 * returns E_2.a.
 */
package app.camera;

import K0.n0_2;
import K0.q0_2;

import Ma.E_2;

import X2.A_2;

import Za.a_2;

public final class DeferredAction implements a_2 {

    public final int kind;

    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // Za.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                n0_2 intState = (n0_2) this.target;
                // Any value other than 1 becomes 1, e.g. 0 or 5 become 1; only 1 becomes 0.
                intState.a(intState.t() == 1 ? 0 : 1);
                return E_2.a;
            case 1:
                A_2 navController = (A_2) this.target;
                navController.n();
                return E_2.a;
            default:
                ((q0_2) this.target).setValue(null);
                return E_2.a;
        }
    }
}
