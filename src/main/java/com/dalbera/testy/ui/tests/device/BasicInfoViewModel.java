/*
 * Holds three providers and a process repository for a loader and exposes one state value that
 * starts as BasicInfoState.EMPTY. The constructor then starts that loader on the background
 * dispatcher in this view model's scope.
 */
package com.dalbera.testy.ui.tests.device;

import info.BasicInfoLoader;

import coroutines.CoroutineDispatchers;
import coroutines.ViewModelScopes;

import states.MutableLiveDataFactory;
import states.StateValue;

import base.BaseViewModel;

import providers.ContextProvider;

import model.BasicInfoState;

import data.ProcessRepository;

import builders.CoroutineBuilders;

public final class BasicInfoViewModel extends BaseViewModel {

    public final ContextProvider contextProvider;
    public final ContextProvider resourcesProvider;
    public final ContextProvider settingsProvider;
    public final ProcessRepository processRepository;

    /**
     * Starts at EMPTY so observers have a value before the loader has produced anything.
     */
    public final StateValue state = MutableLiveDataFactory.create(BasicInfoState.EMPTY);

    public BasicInfoViewModel(ContextProvider contextProvider,
                              ContextProvider resourcesProvider,
                              ContextProvider settingsProvider,
                              ProcessRepository processRepository) {
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
        this.processRepository = processRepository;

        // Kept last so all four fields are assigned before the loader, which is handed this, can
        // read them.
        CoroutineBuilders.launch(ViewModelScopes.scopeOf(this), CoroutineDispatchers.BACKGROUND, null, new BasicInfoLoader(this, null), 2);
    }
}
