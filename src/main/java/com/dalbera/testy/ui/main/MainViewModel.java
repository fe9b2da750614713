/*
 * Keeps the SavedStateHandle passed to its constructor in a public final field so other code can
 * read it.
 */
package com.dalbera.testy.ui.main;

import androidx.lifecycle.SavedStateHandle;

import base.BaseViewModel;

public final class MainViewModel extends BaseViewModel {
    public final SavedStateHandle savedStateHandle;

    public MainViewModel(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }
}
