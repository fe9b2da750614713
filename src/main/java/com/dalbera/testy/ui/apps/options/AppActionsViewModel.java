package com.dalbera.testy.ui.apps.options;

import base.BaseViewModel;

/**
 * Adds no state or behaviour to BaseViewModel.
 */
public final class AppActionsViewModel extends BaseViewModel {
   public AppActionsViewModel() {
   }
}
