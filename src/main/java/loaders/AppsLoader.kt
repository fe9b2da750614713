/*
 * Loads the installed apps for the apps manager, filtered and sorted, as one step of a coroutine.
 * Every installed application passes through PackageFilterLambda. The survivors become AppItems
 * built from PackageManager data and are sorted with AppComparator. The view model's apps list and
 * state are replaced only while the scope is still active.
 */
package loaders

import android.content.pm.PackageManager
import app.device.AppItem
import app.device.FilterOption
import app.device.SortOption
import app.ui.AppComparator
import app.ui.PackageFilterLambda
import com.dalbera.testy.ui.apps.AppManagerViewModel
import java.io.File
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * The installed apps that pass [filter], as AppItems in [sorting] order, published to the view
 * model's state unless a newer load has cancelled this one.
 */
class AppsLoader(
    private val viewModel: AppManagerViewModel,
    private val filter: FilterOption,
    private val sorting: SortOption,
    private val continuation: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    /**
     * Runs on the caller's thread and blocks on PackageManager for each app; the completion
     * continuation is not used here.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? {
        val pm = viewModel.appRepository.packageManager()
        val items = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .filter(PackageFilterLambda(filter, viewModel, pm))
            .map { info ->
                val packageInfo = pm.getPackageInfo(info.packageName, 0)
                // The label, icon, install and update dates, and APK file size of each app. The
                // last field is true when either bit of 0x81 is set in the app's flags.
                AppItem(
                    pm.getApplicationLabel(info),
                    pm.getApplicationIcon(info),
                    info.packageName,
                    Date(packageInfo.firstInstallTime),
                    Date(packageInfo.lastUpdateTime),
                    File(info.publicSourceDir ?: "").length(),
                    info.flags and 0x81 != 0
                )
            }
            .sortedWith(AppComparator(sorting))
        // A load whose scope was cancelled, for example by a newer load, drops its result instead
        // of overwriting the newer one.
        if (scope.isActive) {
            // The list is cleared before the items are added, so it matches items exactly and
            // gains no duplicates from an earlier load.
            viewModel.apps.clear()
            viewModel.apps.addAll(items)
            viewModel.state.value = items
        }
        return Unit
    }
}
