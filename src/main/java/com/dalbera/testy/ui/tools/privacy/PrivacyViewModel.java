package com.dalbera.testy.ui.tools.privacy;

import J6.A_2;
import J6.I_2;

import M6.N_2;
import M6.b0_2;

import privacystate.PrivacyLoader;

import i5.g_2;

import o6.p_2;

import z.d_2;

/**
 * Starts the PrivacyLoader in the view model's scope.
 */
public final class PrivacyViewModel extends g_2 {

    public final b0_2 privacyState = N_2.b(p_2.k);

    public PrivacyViewModel() {
        // Unlike the other launches, a context is given here, so the defaults mask is 2 and only
        // start is left to its default.
        d_2.I(A_2.s(this),
                /* context= */ I_2.b,
                /* start= */ null,
                /* block= */ new PrivacyLoader(this, null),
                /* defaults= */ 2);
    }
}
