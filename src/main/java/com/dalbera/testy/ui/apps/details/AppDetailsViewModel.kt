package com.dalbera.testy.ui.apps.details

import android.app.usage.StorageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import provider.ContextProvider

class AppDetailsViewModel(private val systemServiceProvider: ContextProvider) : BaseViewModel() {
    val appsState by lazy { MutableStateFlow<ApplicationInfo?>(null) }

    // Cache and data size of the app, in bytes
    val cacheState by lazy { MutableStateFlow(0L to 0L) }
    val dataState by lazy { MutableStateFlow(0L) }

    init {
        viewModelScope.launch {
            // dataState mirrors the second element of cacheState, so any write to cacheState also
            // republishes the data size. The collector runs until viewModelScope is cancelled.
            cacheState.collect { (_, data) -> dataState.value = data }
        }
    }

    fun loadStorageStats(appPackage: String) {
        val storageStats = try {
            val pm = systemServiceProvider.packageManager()
            val application = pm.getApplicationInfo(appPackage, 0)
            // StorageStatsManager is only available from API 26, so older devices take the
            // PackageStats branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val storageStatsManager = ContextCompat.getSystemService(
                    systemServiceProvider.context,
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
            // An unknown package reports zero cache and zero data instead of throwing.
            0L to 0L
        }
        // Both branches yield a (cache, data) pair that is published through this one assignment.
        cacheState.value = storageStats
    }
}
