package com.dalbera.testy.ui.tools.appusage

import android.app.usage.UsageStatsManager
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/** One app's foreground time, in milliseconds. */
data class AppUsageItem(
    val appName: CharSequence,
    val appIcon: Drawable,
    val appPackage: String,
    val usageTime: Long
)

/**
 * The last 24 hours of daily usage stats, summed per package: apps with no foreground time and
 * packages the PackageManager does not know are left out, the longest used come first.
 */
internal fun UsageStatsManager.collectUsageStats(packageManager: PackageManager, viewModel: AppUsageViewModel) {
    val end = System.currentTimeMillis()
    val stats = queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - 24 * 60 * 60 * 1000L, end)
    val times = LinkedHashMap<String, Long>()
    for (stat in stats.orEmpty()) {
        times[stat.packageName] = (times[stat.packageName] ?: 0L) + stat.totalTimeInForeground
    }
    val items = times.filterValues { it > 0L }.mapNotNull { (packageName, time) ->
        val info = try {
            packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return@mapNotNull null
        }
        AppUsageItem(packageManager.getApplicationLabel(info), packageManager.getApplicationIcon(info), packageName, time)
    }
    viewModel.usageState.value = items.sortedByDescending { it.usageTime }
}
