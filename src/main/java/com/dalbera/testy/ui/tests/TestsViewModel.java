package com.dalbera.testy.ui.tests;

import tests.TestsDefaults;
import tests.TestsLoader;

import coroutines.ViewModelScopes;

import base.BaseViewModel;

import providers.ContextProvider;

import holders.StateHolder;

import builders.CoroutineBuilders;

// =====================================================================================================================
// ViewModel
// =====================================================================================================================

public final class TestsViewModel extends BaseViewModel {

    public final ContextProvider contextProvider;
    /**
     * Starts at TestsDefaults.INITIAL and holds that until something replaces it.
     */
    public final StateHolder testsState = new StateHolder(TestsDefaults.INITIAL);

    // =================================================================================================================
    // Init
    // =================================================================================================================

    public TestsViewModel(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;

        // Loading starts here, so contextProvider must already be set because the loader receives
        // this. No dispatcher is passed, unlike the device loaders that use BACKGROUND.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), null, null, new TestsLoader(this, null), 3);
    }
}
