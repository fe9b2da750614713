/*
 * Callback that writes a fixed value into state: kind 0 stores TRUE, and any other kind stores
 * FilterOption.SHOW_SYSTEM. Both return E_2.a.
 */
package app.camera;

import K0.q0_2;

import Ma.E_2;

import Za.a_2;

import app.device.FilterOption;

public final class StateSetter implements a_2 {
    public final int kind;

    public final q0_2 state;

    public StateSetter(q0_2 state, int kind) {

        this.kind = kind;
        this.state = state;
    }

    @Override // Za.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return E_2.a;
            default:
                this.state.setValue(FilterOption.SHOW_SYSTEM);
                return E_2.a;
        }
    }
}
