/*
 * Keeps the given ContextProvider as repository and creates infoState from N_2.b(p_2.k);
 * construction does nothing else.
 */
package com.dalbera.testy.ui.tools.privacy;

import M6.N_2;
import M6.b0_2;

import i5.g_2;

import providers.ContextProvider;

import o6.p_2;

public final class PrivacyInfoViewModel extends g_2 {
    public final ContextProvider repository;
    public final b0_2 infoState;

    public PrivacyInfoViewModel(ContextProvider repository) {
        super();
        this.repository = repository;
        infoState = N_2.b(p_2.k);
    }
}
