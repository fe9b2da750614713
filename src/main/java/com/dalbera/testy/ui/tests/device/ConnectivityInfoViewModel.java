/*
 * Exposes three state holders keyed for Bluetooth, Wi-Fi and cellular, and starts a loader
 * coroutine in this view model's scope that is handed the view model itself.
 */
package com.dalbera.testy.ui.tests.device;

import info.ConnectivityInfoLoader;
import info.InfoKey;

import coroutines.ViewModelScopes;

import base.BaseViewModel;

import providers.ContextProvider;

import holders.StateHolder;

import builders.CoroutineBuilders;

public final class ConnectivityInfoViewModel extends BaseViewModel {
    public final ContextProvider contextProvider;
    public final ContextProvider resourcesProvider;

    public final StateHolder bluetooth = new StateHolder(InfoKey.BLUETOOTH);
    public final StateHolder wifi = new StateHolder(InfoKey.WIFI);
    public final StateHolder cellular = new StateHolder(InfoKey.CELLULAR);

    public ConnectivityInfoViewModel(ContextProvider contextProvider,
                                     ContextProvider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;

        // No dispatcher is passed here, unlike the other loaders in this package; the launch comes
        // after both providers are assigned because the loader receives this.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), null, null, new ConnectivityInfoLoader(this, null), 3);
    }
}
