/*
 * Exposes state holders for CPU ABI, core count and frequency, and launches a background loader in
 * this view model's scope that is handed this view model.
 */
package com.dalbera.testy.ui.tests.device;

import info.CpuInfoLoader;
import info.InfoKey;

import coroutines.CoroutineDispatchers;
import coroutines.ViewModelScopes;

import base.BaseViewModel;

import holders.StateHolder;

import data.ProcessRepository;

import builders.CoroutineBuilders;

public final class CpuInfoViewModel extends BaseViewModel {

    public final ProcessRepository processRepository;

    public final StateHolder cpuAbi = new StateHolder(InfoKey.CPU_ABI);
    public final StateHolder cpuCores = new StateHolder(InfoKey.CPU_CORES);
    public final StateHolder cpuFrequency = new StateHolder(InfoKey.CPU_FREQUENCY);

    public CpuInfoViewModel(ProcessRepository processRepository) {
        this.processRepository = processRepository;

        // Must stay after the repository assignment, because the loader gets this and may read
        // that field.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), CoroutineDispatchers.BACKGROUND, null, new CpuInfoLoader(this, null), 2);
    }
}
