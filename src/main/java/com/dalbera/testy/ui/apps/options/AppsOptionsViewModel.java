/*
 * Reads the saved apps filter and sort order once, in the constructor, into two state flows. Later
 * preference changes are not picked up unless other code writes to the flows.
 */
package com.dalbera.testy.ui.apps.options;

import androidx.lifecycle.ViewModel;

import app.device.FilterOption;
import app.device.SortOption;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import data.PreferenceStore;

@HiltViewModel
public final class AppsOptionsViewModel extends ViewModel {
   public final MutableStateFlow<FilterOption> filterOption;
   public final MutableStateFlow<SortOption> sortOption;
   public final PreferenceStore preferences;

   @Inject
   public AppsOptionsViewModel(PreferenceStore preferenceStore) {
      this.preferences = preferenceStore;
      // The keys and defaults must match those read in AppManagerViewModel.
      this.filterOption = StateFlowKt.MutableStateFlow(FilterOption.valueOf(this.preferences.getSharedPreferences().getString("sPrefAppsFilter", "SHOW_BOTH")));
      // getString returns the default when the key is absent. A stored name that matches no
      // SortOption constant makes valueOf throw IllegalArgumentException and construction fail,
      // and the same holds for the filter above.
      this.sortOption = StateFlowKt.MutableStateFlow(SortOption.valueOf(this.preferences.getSharedPreferences().getString("sPrefAppsSorting", "SORT_BY_NAME")));
   }
}
