package com.dalbera.testy.ui.apps.options;

import flows.StateFactory;
import flows.ObservableState;

import base.BaseViewModel;

import data.PreferenceStore;

public final class AppsOptionsViewModel extends BaseViewModel {
   public final ObservableState filterState;
   public final ObservableState sortingState;
   public final PreferenceStore preferenceStore;

   public AppsOptionsViewModel(PreferenceStore preferenceStore) {
      this.preferenceStore = preferenceStore;
      // Holds the raw stored names, not enums. The keys and defaults must match those read in
      // AppManagerViewModel.
      this.filterState = StateFactory.create(this.preferenceStore.preferences.getString("sPrefAppsFilter", "SHOW_BOTH"));
      this.sortingState = StateFactory.create(this.preferenceStore.preferences.getString("sPrefAppsSorting", "SORT_BY_NAME"));
   }
}
