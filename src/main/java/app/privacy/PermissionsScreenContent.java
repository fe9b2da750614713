/*
 * Adapter invoked with a composer and change flags that renders PrivacyScreen from the navigator
 * and two view models captured at construction.
 */
package app.privacy;

import K0.j_2;

import Ma.E_2;

import X2.A_2;

import lb.J_2;

public final
class PermissionsScreenContent implements Za.p_2
{
    public final A_2 navigator;
    public final PrivacyViewModel viewModel;
    public final PrivacyStateViewModel lifecycleOwner;

    public PermissionsScreenContent(A_2 navigator, PrivacyViewModel privacyViewModel, PrivacyStateViewModel privacyStateViewModel, int flags) {
        this.navigator = navigator;
        this.viewModel = privacyViewModel;
        this.lifecycleOwner = privacyStateViewModel;
    }

    @Override
    public final
    Object invoke(Object composerObject, Object changed) {
        j_2 composer = (j_2)composerObject;
        ((Integer)changed).intValue();
        // The incoming changed value is not forwarded; PrivacyScreen always gets J_2.p(1) as its
        // flags.
        PrivacyScreenKt.PrivacyScreen(this.navigator, this.viewModel, this.lifecycleOwner, composer, J_2.p(1));
        return E_2.a;
    }
}
