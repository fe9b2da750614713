/*
 * Exposes one sensors state holder and starts a background loader that gets both providers,
 * resources first, plus this view model.
 */
package com.dalbera.testy.ui.tests.device;

import info.InfoKey;
import info.SensorsInfoLoader;

import coroutines.CoroutineDispatchers;
import coroutines.ViewModelScopes;

import base.BaseViewModel;

import providers.ContextProvider;

import holders.StateHolder;

import builders.CoroutineBuilders;

public final class SensorsInfoViewModel extends BaseViewModel {

    public final StateHolder sensors = new StateHolder(InfoKey.SENSORS);

    public SensorsInfoViewModel(ContextProvider contextProvider,
                                ContextProvider resourcesProvider) {
        // Neither provider is stored on the view model; this call is their only use here.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), CoroutineDispatchers.BACKGROUND, null, new SensorsInfoLoader(resourcesProvider, contextProvider, this, null), 2);
    }
}
