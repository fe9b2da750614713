/*
 * Gathers app usage statistics in the background and checks whether this app holds the usage-stats
 * app-op. loadUsageStats runs collectUsageStats on the IO dispatcher, passing it the
 * UsageStatsManager, the package manager and this view model. The three state flows are what the
 * UI observes. hasUsagePermission only reads the current app-op mode and touches none of the
 * flows.
 */
package com.dalbera.testy.ui.tools.appusage

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.environment.AppEnvironment
import com.google.android.play.core.appupdate.i
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
internal class AppUsageViewModel @Inject constructor(
    private val appContext: AppEnvironment,
    private val appResources: i
) : ViewModel() {

    val usageState by lazy { MutableStateFlow(emptyList<AppUsageItem>()) }
    val permissionState by lazy { MutableStateFlow(false) }
    val headerState by lazy { MutableStateFlow("") }

    fun loadUsageStats() {
        // The !! throws on the calling thread if the service is unavailable, before any coroutine
        // starts.
        val usageStatsManager: UsageStatsManager =
            appContext.context.getSystemService(UsageStatsManager::class.java)!!
        val packageManager = appContext.packageManager()
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            usageStatsManager.collectUsageStats(packageManager, this@AppUsageViewModel)
        }
    }

    fun hasUsagePermission(): Boolean {
        val pm = try {
            appContext.packageManager()
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        val context = appContext.context
        return try {
            val applicationInfo = pm.getApplicationInfo(context.applicationContext.packageName, 0)
            val appOpsManager =
                ContextCompat.getSystemService(context, AppOpsManager::class.java) as AppOpsManager
            // From Android Q the string-based check is unsafeCheckOpNoThrow; older versions use
            // checkOpNoThrow with the same arguments.
            val mode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                appOpsManager.unsafeCheckOpNoThrow(
                    "android:get_usage_stats",
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            } else {
                appOpsManager.checkOpNoThrow(
                    "android:get_usage_stats",
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            }
            // Only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
            // false.
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
