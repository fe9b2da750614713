/*
 * Stores a navigator, back stack, settings and an int at construction, then on each invoke passes
 * them, with the first argument cast to j_2, to NavGraphKt.AppNavHost and returns E_2.a.
 */
package app.navigation;

import Ma.E_2;

import X2.A_2;

import K0.j_2;

import lb.J_2;

import t0.F_2;

import app.navigation2.AppSettings;

import Za.p_2;

public final class ScreenContentLambda implements p_2 {
    public final F_2 navigator;
    public final A_2 backStack;
    public final AppSettings settings;
    public final int changed;

    public ScreenContentLambda(F_2 navigator, A_2 backStack, AppSettings settings, int i) {
        this.navigator = navigator;
        this.backStack = backStack;
        this.settings = settings;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j_2 composer = (j_2) obj;
        ((Integer) obj2).intValue();
        
        // Bit 0 is forced on before the value goes through J_2.p; for example a stored changed of
        // 6 reaches J_2.p as 7, while 7 stays 7.
        int updateChangedFlags = J_2.p(this.changed | 1);
        NavGraphKt.AppNavHost(this.navigator, this.backStack, this.settings, composer, updateChangedFlags);
        return E_2.a;
    }
}
