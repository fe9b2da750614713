/*
 * Two-argument callback that renders one of two screens chosen by kind: 0 shows ScannerScreen with
 * target as A_2, and any other value shows showMainScreen with target as DeviceInfoViewModel. The
 * first argument is the composer; each path passes J_2.p(1) and returns E_2.a.
 */
package app.camera;

import K0.j_2;

import Ma.E_2;

import app.device.info.DeviceInfoViewModel;
import app.device.info.ScreenComposablesKt;

import X2.A_2;

import Za.p_2;

import lb.J_2;

public final class ActionRunner implements p_2 {
    public final Object target;
    public final int kind;

    /**
     * The first argument is not stored.
     */
    public ActionRunner(int unused, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int kind = this.kind;
        j_2 composer = (j_2) o1;
        ((Integer) o2).intValue();
        switch (kind) {
            case 0:
                ScannerScreenKt.ScannerScreen((A_2) target, composer, J_2.p(1));
                return E_2.a;
            default:
                ScreenComposablesKt.showMainScreen((DeviceInfoViewModel) target, composer, J_2.p(1));
                return E_2.a;
        }
    }
}
