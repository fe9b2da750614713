package com.dalbera.testy.ui.apps.info;

import flows.StateFactory;
import flows.ObservableState;

import base.BaseViewModel;

import inject.ContextProvider;

import data.ManifestSource;

public final class ManifestInfoViewModel extends BaseViewModel {
   public final ContextProvider manifestRepository;
   public final ManifestSource manifestSource;
   public final ObservableState manifestText;

   public ManifestInfoViewModel(ContextProvider manifestRepository, ManifestSource manifestSource) {
      this.manifestRepository = manifestRepository;
      this.manifestSource = manifestSource;
      // Starts as an empty string rather than null until the text is set elsewhere.
      this.manifestText = StateFactory.create("");
   }
}
