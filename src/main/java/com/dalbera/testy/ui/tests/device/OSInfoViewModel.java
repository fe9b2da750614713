/*
 * Keeps only the settings provider as a field and passes the other three providers straight to a
 * background OS info loader, along with this view model, which exposes the OS version holder.
 */
package com.dalbera.testy.ui.tests.device;

import info.InfoKey;
import info.OsInfoLoader;

import coroutines.CoroutineDispatchers;
import coroutines.ViewModelScopes;

import android.annotation.SuppressLint;

import base.BaseViewModel;

import providers.ContextProvider;

import holders.StateHolder;

import builders.CoroutineBuilders;

/**
 * Silences Android lint's HardwareIds check for this class.
 */
@SuppressLint("HardwareIds")
public final class OSInfoViewModel extends BaseViewModel {
    public final ContextProvider settingsProvider;

    public final StateHolder osVersion = new StateHolder(InfoKey.OS_VERSION);

    public OSInfoViewModel(ContextProvider contextProvider,
                           ContextProvider resourcesProvider,
                           ContextProvider systemProvider,
                           ContextProvider settingsProvider) {
        this.settingsProvider = settingsProvider;

        // settingsProvider is assigned before this launch so the loader, which receives this, sees
        // it set; the other providers reach the loader only as arguments.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), CoroutineDispatchers.BACKGROUND, null, new OsInfoLoader(this, systemProvider, contextProvider, resourcesProvider, null), 2);
    }
}
