package com.dalbera.testy.ui.tests.screen;

import javax.inject.Inject;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the step of the screen test: which of its colours fills the display.
 */
@HiltViewModel
public final class ScreenViewModel extends ViewModel {

    public final MutableStateFlow<Integer> step = StateFlowKt.MutableStateFlow(0);

    @Inject
    public ScreenViewModel() {
    }
}
