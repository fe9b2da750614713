/*
 * Hilt-injected holder for an AppEnvironment, an i and a ManifestSource, exposing two state flows:
 * manifest text, starting as an empty string, and a list of AppInfoItem, starting empty. The class
 * itself never writes to either flow, so observers see those initial values until other code sets
 * them.
 */
package com.dalbera.testy.ui.apps.info;

import androidx.lifecycle.ViewModel;

import app.device.AppInfoItem;

import app.environment.AppEnvironment;

import com.google.android.play.core.appupdate.i;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import data.ManifestSource;

@HiltViewModel
public final class ManifestInfoViewModel extends ViewModel {
   public final AppEnvironment packageManagerProvider;
   public final i strings;
   public final ManifestSource manifestDecoder;
   public final MutableStateFlow<String> manifest;
   public final MutableStateFlow<List<AppInfoItem>> items = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

   @Inject
   public ManifestInfoViewModel(AppEnvironment packageManagerProvider, i strings, ManifestSource manifestSource) {
      this.packageManagerProvider = packageManagerProvider;
      this.strings = strings;
      this.manifestDecoder = manifestSource;
      this.manifest = StateFlowKt.MutableStateFlow("");
   }
}
