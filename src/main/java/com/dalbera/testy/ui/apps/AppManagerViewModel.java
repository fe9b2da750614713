/*
 * Loads AppItem data for the app manager off the main thread, using either the filter and sort
 * order saved in preferences or the ones passed to applyFilter. Each load is an AppsLoader
 * coroutine on the IO dispatcher in viewModelScope, so it is cancelled when the view model is
 * cleared. A new load first cancels the previous job. The loader is handed this view model, which
 * gives it access to state and apps.
 */
package com.dalbera.testy.ui.apps;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.device.AppItem;
import app.device.FilterOption;
import app.device.SortOption;

import app.environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import data.PreferenceStore;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import loaders.AppsLoader;

@HiltViewModel
public final class AppManagerViewModel extends ViewModel {
   public final AppEnvironment appRepository;
   public final MutableStateFlow<List<AppItem>> state;
   public final ArrayList<AppItem> apps;
   public final PreferenceStore prefsHelper;
   private Job loadJob;

   @Inject
   public AppManagerViewModel(AppEnvironment appRepository, PreferenceStore prefsHelper) {
      this.appRepository = appRepository;
      this.prefsHelper = prefsHelper;
      // state starts as null, which is distinct from an empty result list.
      this.state = StateFlowKt.MutableStateFlow(null);
      this.apps = new ArrayList<>();
      // refresh runs last, after every field is assigned, because the loader it starts receives
      // this instance.
      refresh();
   }

   /** Loads again with the saved filter and sort order. */
   public final void refresh() {
      String filterName = prefsHelper.getSharedPreferences().getString("sPrefAppsFilter", "SHOW_BOTH");
      // getString returns the default when the key is absent; a stored name that matches no
      // FilterOption constant makes valueOf throw IllegalArgumentException.
      FilterOption filter = FilterOption.valueOf(filterName != null ? filterName : "SHOW_BOTH");
      String sortingName = prefsHelper.getSharedPreferences().getString("sPrefAppsSorting", "SORT_BY_NAME");
      SortOption sorting = SortOption.valueOf(sortingName != null ? sortingName : "SORT_BY_NAME");
      applyFilter(filter, sorting);
   }

   /** Loads with the given filter and sort order; a load still running is cancelled. */
   public final void applyFilter(FilterOption filter, SortOption sorting) {
      // loadJob is null until the first load; cancel(null) cancels with the default cause.
      if (loadJob != null) {
         loadJob.cancel(null);
      }
      loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AppsLoader(this, filter, sorting, null));
   }
}
