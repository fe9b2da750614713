/*
 * Exposes one state flow seeded with AppAction.getEntries(). The class has no dependencies and
 * never replaces that value itself.
 */
package com.dalbera.testy.ui.apps.options;

import androidx.lifecycle.ViewModel;

import app.device.AppAction;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the action sheet's rows: every AppAction, in order.
 */
@HiltViewModel
public final class AppActionsViewModel extends ViewModel {
   public final MutableStateFlow<List<AppAction>> actions = StateFlowKt.MutableStateFlow(AppAction.getEntries());

   @Inject
   public AppActionsViewModel() {
   }
}
