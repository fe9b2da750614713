package com.dalbera.testy.ui.tests;

import java.util.List;

import javax.inject.Inject;

import androidx.lifecycle.ViewModel;

import app.device.Category;

import app.environment.AppEnvironment;

import app.tests.ui.TestsLoader;

import com.google.android.play.core.appupdate.i;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
public final class TestsViewModel extends ViewModel {

    public final AppEnvironment contextProvider;
    public final i resourcesProvider;
    /**
     * Starts empty and holds that until the loader replaces it.
     */
    public final MutableStateFlow<List<Category>> tests = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    @Inject
    public TestsViewModel(AppEnvironment contextProvider, i resourcesProvider) {
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;

        // Loading starts here, so both providers must already be set because the loader receives
        // this.
        new TestsLoader(this).run();
    }
}
