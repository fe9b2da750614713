package com.dalbera.testy.ui.tests.sim;

import i5.g_2;

import n6.h_2;

import providers.ContextProvider;

import simstate.SimStatus;

/** Holds the lazily created state holders of the SIM test screen. */
public final class SimViewModel extends g_2 {
    public final ContextProvider repository;
    public final ContextProvider settings;
    public final ContextProvider logger;
    public final h_2 connectionState;
    public final h_2 sessionState;
    public final h_2 deviceState;

    public SimViewModel(ContextProvider repository, ContextProvider settings, ContextProvider logger) {
        super();
        this.repository = repository;
        this.settings = settings;
        this.logger = logger;
        // The three holders differ only in the SimStatus key each is built from, so adding a
        // holder means adding a matching SimStatus value.
        connectionState = new h_2(SimStatus.CONNECTED);
        sessionState = new h_2(SimStatus.SESSION);
        deviceState = new h_2(SimStatus.DEVICE);
    }
}
