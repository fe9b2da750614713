/*
 * Loads one installed package's details from the package manager and turns them into the flows the
 * app detail screen reads: a header record, category tiles, and general, storage and path rows.
 * load first refreshes the usage access flag, then builds an AppDetailedInfo and derives every
 * list from it. A failed lookup leaves all flows as they were. checkUsageAccess can run again
 * later; it rebuilds only the storage rows, and only once appInfo holds a loaded record.
 * loadStorageStats feeds a separate cacheState pair, which a collector started in init mirrors
 * into dataState.
 */
package com.dalbera.testy.ui.apps.details

import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.content.pm.Signature
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.AppDetailCategory
import app.device.AppDetailInfo
import app.device.AppDetailedInfo
import app.device.CategoryType
import app.device.DeviceRepository
import app.environment.AppEnvironment
import app.ui2.asList
import app.ui2.formatFileSize
import com.dalbera.testy.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import utils.toComposeColor

/**
 * The app detail screen's state: loaded once per package by [load], the storage rows again when
 * [checkUsageAccess] runs on return from the usage access settings.
 */
@HiltViewModel
class AppDetailsViewModel @Inject constructor(
    val repository: DeviceRepository,
    val packageHelper: AppEnvironment,
) : ViewModel() {
    /**
     * Starts as the EMPTY sentinel; checkUsageAccess compares against it by identity to tell
     * whether load has stored a record yet.
     */
    val appInfo = MutableStateFlow(AppDetailedInfo.EMPTY)
    val categories = MutableStateFlow(emptyList<AppDetailCategory>())
    val generalInfo = MutableStateFlow(emptyList<AppDetailInfo>())
    val storageInfo = MutableStateFlow(emptyList<AppDetailInfo>())
    val pathInfo = MutableStateFlow(emptyList<AppDetailInfo>())
    /**
     * True when this app itself, not the inspected package, holds usage access; written by
     * checkUsageAccess.
     */
    val usagePermission = MutableStateFlow(false)
    val appsState by lazy { MutableStateFlow<ApplicationInfo?>(null) }

    // Cache and data size of the app, in bytes
    val cacheState by lazy { MutableStateFlow(0L to 0L) }
    /**
     * Holds the second half of cacheState, copied by the collector in init; nothing else in this
     * class writes it.
     */
    val dataState by lazy { MutableStateFlow(0L) }

    /**
     * Reading cacheState here creates the lazy flow at construction. The collector lives as long
     * as the ViewModel, and because a StateFlow does not emit a value equal to its current one, an
     * identical pair leaves dataState untouched.
     */
    init {
        viewModelScope.launch {
            cacheState.collect { (_, data) -> dataState.value = data }
        }
    }

    /**
     * Stores the cache and data byte counts of appPackage in cacheState, or 0 to 0 if the package
     * is not installed; any other exception from the stats query is not caught here.
     */
    fun loadStorageStats(appPackage: String) {
        val storageStats = try {
            val pm = packageHelper.packageManager()
            val application = pm.getApplicationInfo(appPackage, 0)
            // From API 26 the counts come from StorageStatsManager for the default volume and the
            // current user; below that a PackageStats is constructed for the package name and its
            // cacheSize and dataSize are read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val storageStatsManager = ContextCompat.getSystemService(
                    packageHelper.context,
                    StorageStatsManager::class.java
                ) as StorageStatsManager
                val stats = storageStatsManager.queryStatsForPackage(
                    StorageManager.UUID_DEFAULT,
                    application.packageName, Process.myUserHandle()
                )
                stats.cacheBytes to stats.dataBytes
            } else {
                PackageStats(application.packageName).run { cacheSize to dataSize }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            0L to 0L
        }
        // Setting a new pair also updates dataState through the collector started in init.
        cacheState.value = storageStats
    }

    /**
     * Checks the get_usage_stats app op for this app's own uid and package, then stores the answer
     * and returns it; a failed package lookup counts as not granted.
     */
    fun checkUsageAccess(): Boolean {
        // Whether this app holds the usage access permission
        val isUsagePermissionGranted = try {
            val manager = packageHelper.packageManager()
            val context: Context = packageHelper.context
            val applicationInfo = manager.getApplicationInfo(context.applicationContext.packageName, 0)
            val appOps = context.applicationContext.getSystemService(AppOpsManager::class.java)!!
            // API 29 and up use unsafeCheckOpNoThrow, older releases use checkOpNoThrow; any mode
            // other than MODE_ALLOWED, such as ignored or default, yields false.
            val mode = if (Build.VERSION.SDK_INT >= 29) {
                appOps.unsafeCheckOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName)
            } else {
                appOps.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName)
            }
            mode == AppOpsManager.MODE_ALLOWED
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        usagePermission.value = isUsagePermissionGranted
        // This is an identity check against the sentinel. Before load has stored a record there is
        // no package to query, so the storage rows stay empty; after that, the cache and data
        // sizes are queried again with the current permission state.
        if (appInfo.value !== AppDetailedInfo.EMPTY) {
            storageInfo.value = storageRows(appInfo.value)
        }
        return isUsagePermissionGranted
    }

    /**
     * Refreshes usage access first, then reads packageName's info in one pass. Only if that
     * succeeds does it replace the header, category, general, storage and path flows. Because
     * checkUsageAccess runs before appInfo is replaced, a repeat call for another package first
     * rebuilds storage rows for the previous record, and the storage step below then overwrites
     * them.
     */
    fun load(packageName: String) {
        checkUsageAccess()

        val detail: AppDetailedInfo? = try {
            val manager = repository.packageHelper.packageManager()
            val applicationInfo = manager.getApplicationInfo(packageName, 0)
            val packageInfo = manager.getPackageInfo(packageName, 134239679)
            val applicationLabel = manager.getApplicationLabel(applicationInfo)
            val applicationIcon = manager.getApplicationIcon(applicationInfo)
            // A missing versionName becomes an empty string and a missing signingInfo an empty
            // signature array, so the record never holds null for either.
            val versionName = packageInfo.versionName ?: ""
            val firstInstallTime = manager.getPackageInfo(applicationInfo.packageName, 0).firstInstallTime
            val lastUpdateTime = manager.getPackageInfo(applicationInfo.packageName, 0).lastUpdateTime
            // This is the APK size in bytes. File.length returns 0 rather than throwing when the
            // file cannot be read.
            val length = File(applicationInfo.publicSourceDir).length()
            val signingCertificateHistory = packageInfo.signingInfo?.signingCertificateHistory ?: emptyArray<Signature>()
            // System apps and updated system apps
            val isSystemApp = (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0
            // isSystemApp is true when either flag bit is set. With FLAG_SYSTEM (1) clear and
            // FLAG_UPDATED_SYSTEM_APP (128) set, the mask gives 128, which is above 0.
            AppDetailedInfo(
                applicationLabel,
                applicationIcon,
                packageName,
                versionName,
                packageInfo.longVersionCode,
                packageInfo.installLocation,
                applicationInfo.minSdkVersion,
                applicationInfo.targetSdkVersion,
                applicationInfo.uid.toString(),
                Date(firstInstallTime),
                Date(lastUpdateTime),
                length,
                applicationInfo.sourceDir,
                applicationInfo.dataDir,
                applicationInfo.deviceProtectedDataDir,
                applicationInfo.nativeLibraryDir,
                isSystemApp,
                asList(packageInfo.requestedPermissions),
                asList(packageInfo.activities),
                asList(packageInfo.services),
                asList(packageInfo.receivers),
                asList(packageInfo.providers),
                asList(packageInfo.reqFeatures),
                asList(signingCertificateHistory)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // Both failures leave detail null, so none of the flows below change and the screen
            // keeps its previous or empty state.
            e.printStackTrace()
            null
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        }

        if (detail != null) {
            appInfo.value = detail
            // Colors are picked by fixed index 0 to 6, so the array must hold at least seven
            // entries, and a category keeps its color even when earlier ones are left out.
            val colors = repository.resourceProvider.b(R.array.tool_background_colors)
            // A category is added only for a non-empty list, with the list's size as its count;
            // manifest is always added last with a count of 1. Example: 12 permissions, 5
            // activities and nothing else give three tiles: permissions 12, activities 5, manifest
            // 1.
            categories.value = buildList {
                if (detail.permissions.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_permissions, R.string.category_permissions, detail.permissions.size, colors[0].toComposeColor(), CategoryType.PERMISSIONS))
                }
                if (detail.activities.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_activities, R.string.category_activities, detail.activities.size, colors[1].toComposeColor(), CategoryType.ACTIVITIES))
                }
                if (detail.services.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_services, R.string.category_services, detail.services.size, colors[2].toComposeColor(), CategoryType.SERVICES))
                }
                if (detail.receivers.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_receivers, R.string.category_receivers, detail.receivers.size, colors[3].toComposeColor(), CategoryType.RECEIVERS))
                }
                if (detail.providers.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_providers, R.string.category_providers, detail.providers.size, colors[4].toComposeColor(), CategoryType.PROVIDERS))
                }
                if (detail.featureGroups.isNotEmpty()) {
                    add(AppDetailCategory(R.drawable.ic_category_features, R.string.category_features, detail.featureGroups.size, colors[5].toComposeColor(), CategoryType.GROUPS))
                }
                add(AppDetailCategory(R.drawable.ic_category_manifest, R.string.category_manifest, 1, colors[6].toComposeColor(), CategoryType.MANIFEST))
            }

            val androidVersions = repository.androidVersions
            val minSdk = detail.minSdkVersion
            val targetSdk = detail.targetSdkVersion
            // Each SDK row reads as Android, then the name versionName returns, then the level in
            // brackets, so a target of 34 ends in (34). Dates show day, full month name, year and
            // 24-hour time in the default locale.
            generalInfo.value = listOf(
                AppDetailInfo(R.string.info_package_name, detail.appPackage),
                AppDetailInfo(R.string.info_version_code, detail.appVersionCode.toString()),
                AppDetailInfo(R.string.info_min_sdk, "Android " + androidVersions.versionName(minSdk) + " (" + minSdk + ")"),
                AppDetailInfo(R.string.info_target_sdk, "Android " + androidVersions.versionName(targetSdk) + " (" + targetSdk + ")"),
                AppDetailInfo(R.string.info_uid, detail.uid),
                AppDetailInfo(R.string.info_install_date, SimpleDateFormat("dd MMMM yyyy (HH:mm:ss)", Locale.getDefault()).format(detail.installDate)),
                AppDetailInfo(R.string.info_update_date, SimpleDateFormat("dd MMMM yyyy (HH:mm:ss)", Locale.getDefault()).format(detail.updateDate))
            )

            storageInfo.value = storageRows(detail)

            pathInfo.value = listOf(
                AppDetailInfo(R.string.path_apk, detail.apkLocation),
                AppDetailInfo(R.string.storage_data, detail.dataLocation),
                AppDetailInfo(R.string.path_protected_data, detail.dataProtectedLocation),
                AppDetailInfo(R.string.path_native_libs, detail.nativeLibrariesLocation)
            )
        }
    }

    /**
     * Builds the APK size row, then cache and data rows from StorageStatsManager for the default
     * volume and current user. If anything in that query throws, such as a missing system service
     * or a refused stats request, both rows show 0.
     */
    private fun storageRows(detail: AppDetailedInfo) = buildList {
        val size = detail.appSize
        val readableSize = formatFileSize(size)
        // Groups digits by three with the locale's symbols, then turns commas into spaces. Where
        // the grouping separator is a comma, 1234567 bytes becomes 1,234,567 and then 1 234 567;
        // any other separator is left as the locale gives it.
        val exactSize = DecimalFormat("###,###,###,###,###", DecimalFormatSymbols(Locale.getDefault())).format(size)
        add(AppDetailInfo(R.string.storage_apk_size, "$readableSize (${exactSize.replace(",", " ")} B)"))
        val (cacheBytes, dataBytes) = try {
            val applicationInfo = repository.packageHelper.packageManager().getApplicationInfo(detail.appPackage, 0)
            val stats = repository.packageHelper.context.applicationContext
                .getSystemService(StorageStatsManager::class.java)!!
                .queryStatsForPackage(StorageManager.UUID_DEFAULT, applicationInfo.packageName, Process.myUserHandle())
            Pair(stats.cacheBytes, stats.dataBytes)
        } catch (e: Exception) {
            Pair(0L, 0L)
        }
        add(AppDetailInfo(R.string.storage_cache, formatFileSize(cacheBytes)))
        add(AppDetailInfo(R.string.storage_data, formatFileSize(dataBytes)))
    }
}
