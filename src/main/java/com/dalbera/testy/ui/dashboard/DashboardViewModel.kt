/*
 * Keeps the dashboard's process list, system info, network speed, storage and memory values
 * current by polling. The init block starts five sibling coroutines on the IO dispatcher inside
 * viewModelScope. Each one waits once, then repeatedly reads its source, writes its flows and
 * waits again, so clearing the ViewModel cancels all of them at their next delay. Storage and
 * memory flows start from a reading taken at construction, the speed strings start empty, and
 * system info is posted to LiveData on the main thread.
 */
package com.dalbera.testy.ui.dashboard

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SystemInfoData
import provider.ContextProvider
import system.ProcessRepository
import system.SystemStats
import util.formatSpeed

class DashboardViewModel(
    private val systemStats: SystemStats,
    private val processRepository: ProcessRepository,
    private val contextProvider: ContextProvider
) : BaseViewModel() {
    // List of every single running process
    val processesState by lazy { MutableStateFlow<List<Any>>(emptyList()) }

    // Device name, OS version and kernel version
    val systemInfoState by lazy { MutableLiveData<SystemInfoData>() }

    // Total storage space
    val storageTotal = MutableStateFlow(systemStats.totalStorage())

    // Total free storage space
    val storageFree = MutableStateFlow(systemStats.freeStorage())

    // Total RAM
    val memoryTotal = MutableStateFlow(systemStats.totalMemory())

    // Total free RAM
    val memoryAvailable = MutableStateFlow(systemStats.availableMemory())

    // Download bandwidth
    val downloadSpeed = MutableStateFlow("")

    // Upload bandwidth
    val uploadSpeed = MutableStateFlow("")

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Each loop receives its own child scope as this, so its isActive checks follow that
            // child's job.
            launch { processesLoop(this) }
            launch { systemInfoLoop(this) }
            launch { networkSpeedLoop(this) }
            launch { storageUsageLoop(this) }
            launch { memoryUsageLoop(this) }
        }
    }

    // Every 50 ms update list of processes
    suspend fun processesLoop(scope: CoroutineScope) {
        // Waits 50 ms before the first read, so the process list stays empty until then.
        if (!scope.isActive) return
        delay(50)
        do {
            // Passes the index of the last process: 40 running processes give 39 and none gives
            // -1. What topProcesses returns for that index is up to the repository.
            val lastIndex = (processRepository.processes().size - 1).toString()
            processesState.value = processRepository.topProcesses(lastIndex.toInt())
            if (!scope.isActive) break
            delay(50)
        } while (true)
    }

    // Every 500 ms update system information info
    suspend fun systemInfoLoop(scope: CoroutineScope) {
        // OS and kernel versions are read only once here; each tick refreshes only deviceName on
        // this same object.
        val systemInfoBlock = SystemInfoData(systemStats.deviceName(), systemStats.osVersion(), systemStats.kernelVersion())
        if (!scope.isActive) return
        delay(500)

        do {
            systemInfoBlock.deviceName = systemStats.deviceName()
            // LiveData.setValue must run on the main thread, hence the switch away from IO.
            // LiveData notifies observers on every set, even when the same instance is set again.
            withContext(Dispatchers.Main) {
                systemInfoState.value = systemInfoBlock
            }
            if (!scope.isActive) break
            delay(500)
        } while (true)
    }

    // Every 500 ms update network speed information
    suspend fun networkSpeedLoop(scope: CoroutineScope) {
        val connectivityManager = contextProvider.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!scope.isActive) return
        delay(500)

        do {
            // With no active network or unknown capabilities, nc is null and both speeds become 0
            // Kbps before formatting. The strings stay empty for the first 500 ms.
            val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            val downSpeed = try {
                nc?.linkDownstreamBandwidthKbps ?: 0
            } catch (e: Exception) {
                0
            }
            val upSpeed = try {
                nc?.linkUpstreamBandwidthKbps ?: 0
            } catch (e: Exception) {
                0
            }
            downloadSpeed.value = formatSpeed(downSpeed)
            uploadSpeed.value = formatSpeed(upSpeed)

            if (!scope.isActive) break
            delay(500)
        } while (true)
    }

    // Every 500 ms update storage usage information
    suspend fun storageUsageLoop(scope: CoroutineScope) {
        if (!scope.isActive) return
        delay(500)

        do {
            // Until the first tick 500 ms in, these flows keep the values read at construction.
            storageTotal.value = systemStats.totalStorage()
            storageFree.value = systemStats.freeStorage()

            if (!scope.isActive) break
            delay(500)
        } while (true)
    }

    // Every 100 s update memory usage information
    suspend fun memoryUsageLoop(scope: CoroutineScope) {
        if (!scope.isActive) return
        // Memory values are re-read only every 100 seconds, so for the first 100 s they hold the
        // reading taken at construction.
        delay(100000)

        do {
            memoryTotal.value = systemStats.totalMemory()
            memoryAvailable.value = systemStats.availableMemory()

            if (!scope.isActive) break
            delay(100000)
        } while (true)
    }
}
