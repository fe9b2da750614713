/*
 * Hilt view model that keeps the injected AppEnvironment beside a public mutable flow of
 * AppPermissionInfo lists; the constructor does no loading itself.
 */
package app.privacy;

import androidx.lifecycle.ViewModel;

import app.device.AppPermissionInfo;
import app.environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
public final
class PrivacyStateViewModel extends ViewModel
{
    public final AppEnvironment repository;
    /**
     * Public and mutable, so any holder may replace the list, and collectors see each new value.
     */
    public final MutableStateFlow<List<AppPermissionInfo>> state;

    @Inject
    public
    PrivacyStateViewModel(AppEnvironment repository) {
        this.repository = repository;
        // State starts as an empty list; loadApps (PrivacyAppsLoader.kt) fills it from the repository.
        this.state = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }
}
