/*
 * Builds one GpsLocator at construction from the provider's context plus the default provider,
 * options and settings, and exposes it and the provider as public fields.
 */
package com.dalbera.testy.ui.tests.gps;

import api.GpsOptions;
import api.GpsSettings;

import location.GpsLocator;

import locationconfig.GpsDefaults;

import android.content.Context;

import base.BaseViewModel;

import providers.ContextProvider;

public final class GpsViewModel extends BaseViewModel {
    public final ContextProvider contextProvider;

    public final GpsLocator locator;

    public GpsViewModel(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;

        // The context is fetched once and used only to build the locator.
        Context context = contextProvider.getContext();
        // Reading the field makes sure its class is initialized before the locator is built
        int defaultsValue = GpsDefaults.VALUE;
        locator = new GpsLocator(context, GpsLocator.PROVIDER, GpsOptions.DEFAULT, GpsSettings.DEFAULT);
    }
}
