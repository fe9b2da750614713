/*
 * Draws a single icon, sized by Dimens.iconSize, as a composable body. It asks the composer to
 * skip when the flags allow it.
 */
package app.camera;

import K0.j_2;

import Ma.E_2;

import H0.X0_2;

import W0.h_2;

import Za.p_2;

import app.ui.statusbar.Dimens;

public final class IconContent implements p_2 {
    public static final IconContent INSTANCE = new IconContent();

    @Override // Za.p_2
    public final Object invoke(Object o1, Object o2) {
        j_2 composer = (j_2) o1;
        // Skip when nothing changed and the composer may skip this group
        if ((((Number) o2).intValue() & 3) != 2 || !composer.h()) {
            // Runs unless the low two bits equal 2 and composer.h() is true, e.g. flags 2 with h()
            // true skip through B(), while flags 3 always draw.
            X0_2.a(A1.b_2.a(2131231110, 6, composer), androidx.compose.foundation.layout.e_2.h(h_2.a_2.c, Dimens.iconSize), 0L, composer, 432, 8);
        } else {
            composer.B();
        }
        return E_2.a;
    }
}
