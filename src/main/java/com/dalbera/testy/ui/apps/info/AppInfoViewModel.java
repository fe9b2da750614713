/*
 * Holds two ContextProvider dependencies from the constructor and a mutable PackageInfo that stays
 * null until outside code assigns it.
 */
package com.dalbera.testy.ui.apps.info;

import android.content.pm.PackageInfo;

import base.BaseViewModel;

import inject.ContextProvider;

public final class AppInfoViewModel extends BaseViewModel {
   public final ContextProvider sourceRepository;
   public final ContextProvider targetRepository;
   public PackageInfo packageInfo;

   public AppInfoViewModel(ContextProvider sourceRepository, ContextProvider targetRepository) {
      this.sourceRepository = sourceRepository;
      this.targetRepository = targetRepository;
   }
}
