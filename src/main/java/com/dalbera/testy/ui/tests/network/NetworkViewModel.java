/*
 * Creates one NetworkMonitor on construction and drops the monitor's listener reference when the
 * view model is cleared.
 */
package com.dalbera.testy.ui.tests.network;

import net.NetworkMonitor;

import base.BaseViewModel;

import providers.ContextProvider;

public final class NetworkViewModel extends BaseViewModel {
    public final ContextProvider contextProvider;

    public final NetworkMonitor monitor;

    public NetworkViewModel(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;

        monitor = new NetworkMonitor(18);
    }

    @Override
    public final void onCleared() {
        monitor.listener = null;
    }
}
