package com.dalbera.testy.ui.apps;

import coroutines.ViewModelScopes;
import coroutines.CoroutineDispatchers;

import flows.StateFactory;
import flows.ObservableState;

import base.BaseViewModel;

import inject.ContextProvider;

import java.util.ArrayList;

import model.AppFilter;
import model.AppSorting;

import data.PreferenceStore;

import loaders.AppsLoader;

import builders.CoroutineBuilders;

/**
 * Loads the installed-apps list as soon as it is constructed.
 */
public final class AppManagerViewModel extends BaseViewModel {
   public final ContextProvider appRepository;
   public final ObservableState appsState;
   public final ArrayList apps;

   public AppManagerViewModel(ContextProvider appRepository, PreferenceStore prefsHelper) {
      this.appRepository = appRepository;
      this.appsState = StateFactory.create(null);
      this.apps = new ArrayList();
      String filterName = prefsHelper.preferences.getString("sPrefAppsFilter", "SHOW_BOTH");
      // Both stored names go through valueOf, which throws if a stored name matches no constant. A
      // null falls back to the default.
      AppFilter filter = AppFilter.valueOf(filterName != null ? filterName : "SHOW_BOTH");
      String sortingName = prefsHelper.preferences.getString("sPrefAppsSorting", "SORT_BY_NAME");
      AppSorting sorting = AppSorting.valueOf(sortingName != null ? sortingName : "SORT_BY_NAME");
      // Runs on the io dispatcher in viewModelScope, so the load is cancelled when the view model
      // is cleared.
      CoroutineBuilders.launch(ViewModelScopes.getViewModelScope(this), CoroutineDispatchers.io, null, new AppsLoader(this, filter, sorting, null), 2);
   }
}
