/*
 * Exposes total and available storage holders and launches a background loader with this view
 * model, which carries the SystemStats it needs.
 */
package com.dalbera.testy.ui.tests.device;

import info.InfoKey;
import info.StorageInfoLoader;

import coroutines.CoroutineDispatchers;
import coroutines.ViewModelScopes;

import base.BaseViewModel;

import holders.StateHolder;

import data.SystemStats;

import builders.CoroutineBuilders;

public final class StorageInfoViewModel extends BaseViewModel {

    public final SystemStats systemStats;

    public final StateHolder total = new StateHolder(InfoKey.STORAGE_TOTAL);
    public final StateHolder available = new StateHolder(InfoKey.STORAGE_AVAILABLE);

    public StorageInfoViewModel(SystemStats systemStats) {
        this.systemStats = systemStats;

        // Placed after the SystemStats assignment because the loader receives this and may read
        // that field.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), CoroutineDispatchers.BACKGROUND, null, new StorageInfoLoader(this, null), 2);
    }
}
