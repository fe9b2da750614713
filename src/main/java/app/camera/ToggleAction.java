/*
 * Callback that with kind 0 flips an integer state between 1 and 2, and with any other kind sets
 * the state to TRUE. Kind 0 needs state to be an n0_2, or the cast fails.
 */
package app.camera;

import K0.n0_2;
import K0.q0_2;

import Ma.E_2;

import Za.a_2;

public final class ToggleAction implements a_2 {
    public final int kind;
    public final q0_2 state;

    public ToggleAction(q0_2 state, int kind) {

        this.kind = kind;
        this.state = state;
    }

    @Override // Za.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                n0_2 intState = (n0_2) this.state;
                // Any value other than 2 becomes 2, e.g. 0 or 1 become 2; only 2 becomes 1.
                intState.a(intState.t() == 2 ? 1 : 2);
                return E_2.a;
            default:
                this.state.setValue(Boolean.TRUE);
                return E_2.a;
        }
    }
}
