/*
 * Builds the privacy screen's app list on the IO dispatcher. It checks every installed package's
 * requested permissions against each permission group, then publishes the whole list at once.
 */
package app.privacy

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import app.device.AppPermissionInfo
import com.dalbera.testy.data.AppPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fills [PrivacyStateViewModel.state] on IO: one entry per installed app and permission group the app
 * requests, given when one of the group's permissions is granted.
 */
fun PrivacyStateViewModel.loadApps(groups: List<AppPermission>) {
    viewModelScope.launch(Dispatchers.IO) {
        val pm = repository.application.packageManager
        val apps = ArrayList<AppPermissionInfo>()
        for (info: PackageInfo in pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Packages that request no permissions, or that have no application info, are skipped.
            val requested = info.requestedPermissions ?: continue
            val flags = info.requestedPermissionsFlags
            val appInfo = info.applicationInfo ?: continue
            for (group in groups) {
                // Positions are used rather than names, because the grant flags array runs
                // parallel to requested.
                val indices = requested.indices.filter { requested[it] in group.permissions }
                if (indices.isEmpty()) continue
                // One granted permission marks the whole group as given; without a flags array,
                // given is false.
                val given = indices.any { flags != null && (flags[it] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 }
                apps.add(
                    AppPermissionInfo(
                        appName = pm.getApplicationLabel(appInfo),
                        appIcon = pm.getApplicationIcon(appInfo) ?: pm.defaultActivityIcon,
                        appPackage = info.packageName,
                        permission = group,
                        given = given
                    )
                )
            }
        }
        // Assigned once, after the loop, so observers never see a partial list.
        state.value = apps
    }
}
