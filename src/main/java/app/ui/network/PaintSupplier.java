/*
 * Factory chosen by kind: kind 0 returns Unit, and every other kind builds a new Paint with flags
 * 1, so each call yields a separate instance.
 */
package app.ui.network;

import kotlin.Unit;

import functions.Function0;

import android.graphics.Paint;

public final class PaintSupplier implements Function0 {

    public final int kind;

    public PaintSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:    return new Paint(1);
            case 0:
                return Unit.INSTANCE;
        }
    }
}
