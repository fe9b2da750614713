/*
 * Presents device memory, storage and network bandwidth readings as state flows for a dashboard,
 * and keeps them current by polling. Each flow is filled with a reading when the view model is
 * built. The init block then starts four concurrent loops that sleep, read and write into their
 * own flows. Network transports come from a separate upstream flow instead of polling. Every loop
 * ends when viewModelScope is cancelled.
 */
package app.dashboard

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DashboardSource
import app.device.StorageInfo
import app.device2.StorageMemoryInfo
import app.di.AppComponent
import app.environment.AppEnvironment
import app.repo.DeviceFlow
import app.util.Helpers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    source: DashboardSource,
    private val systemInfo: StorageMemoryInfo,
    private val contextHolder: AppEnvironment,
) : ViewModel() {

    /**
     * Eager sharing starts collecting as soon as the view model exists and keeps the latest list,
     * so subscribers see an empty list until the first emission.
     */
    val networkTransports = DeviceFlow(source)
        .asFlow()
        .stateIn(
            viewModelScope,                  // coroutine scope
            SharingStarted.Eagerly,          // sharing policy
            emptyList()                      // initial value
        )

    /**
     * Only the ram field of this snapshot is refreshed later; the internal and external summaries
     * keep the values read at construction.
     */
    val storageState = MutableStateFlow(
        StorageInfo(systemInfo.getMemorySummary(), StorageMemoryInfo.getInternalSummary(), StorageMemoryInfo.getExternalSummary())
    )

    val totalMemoryState = MutableStateFlow(
        value = systemInfo.getTotalMemory()
    )
    val availableMemoryState = MutableStateFlow(
        value = systemInfo.getAvailableMemory()
    )

    val totalExternalState = MutableStateFlow(
        value = StorageMemoryInfo.getTotalExternalBytes()
    )
    val availableExternalState = MutableStateFlow(
        value = StorageMemoryInfo.getAvailableExternalBytes()
    )

    val networkDownloadState = MutableStateFlow(
        value = ""
    )
    val networkUploadState = MutableStateFlow(
        value = ""
    )

    init {
        // Each child keeps polling its values until its scope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {

            // Each launch is a child of the Default-dispatched coroutine, so the four loops run
            // side by side and are cancelled together with viewModelScope.
            launch{
                refreshRam(this)
            }
            launch{
                refreshExternalStorage(this)
            }
            launch{
                refreshStorage(this)
            }
            launch{
                refreshNetwork(this)
            }

        }
    }

    private suspend fun refreshStorage(scope: CoroutineScope)
    {
        if(scope.isActive){
            delay(500)
            // The loop leaves through break only when the scope turns inactive between a write and
            // the next check; otherwise cancellation surfaces from delay as an exception.
            while (true){
                storageState.value = storageState.value.copy(ram = systemInfo.getMemorySummary())
                if (scope.isActive){
                    delay(500)
                } else{
                    break
                }
            }
        }
    }

    private suspend fun refreshNetwork(scope: CoroutineScope)
    {
        // The connectivity service is looked up once, before the loop, and reused on every tick.
        val connectivityManager = (contextHolder.applicationComponent as AppComponent)
            .applicationContext.getSystemService(ConnectivityManager::class.java)!!

        if(scope.isActive)
        {
            delay(500)
            while(true)
            {
                val network = connectivityManager.activeNetwork
                // With no active network, capabilities is null and both bandwidths fall back to 0.
                val capabilities = connectivityManager.getNetworkCapabilities(network)

                // Both a null capabilities and any exception while reading give 0, so formatKbps
                // always receives an Int.
                val linkDownstreamBandwidthKbps: Int = capabilities?.let {
                    try{
                        return@let capabilities.linkDownstreamBandwidthKbps
                    } catch (e: Exception){
                        return@let 0
                    }
                }?:0

                val linkUpstreamBandwidthKbps: Int = capabilities?.let {
                    try{
                        return@let capabilities.linkUpstreamBandwidthKbps
                    }
                    catch (e: Exception){
                        return@let 0
                    }
                }?: 0

                // These strings are written on every tick, but MutableStateFlow drops equal
                // values, so collectors are notified only when a formatted rate changes.
                networkDownloadState.value = Helpers.formatKbps(linkDownstreamBandwidthKbps)
                networkUploadState.value = Helpers.formatKbps(linkUpstreamBandwidthKbps)

                if (scope.isActive){
                    delay(500)
                } else{
                    break
                }
            }
        }
    }

    private suspend fun refreshRam(scope: CoroutineScope)
    {
        if(scope.isActive){
            delay(500)
            while (true){

                // Total and available are set one after the other, so a collector can briefly see
                // a new total paired with the previous available value.
                totalMemoryState.value = systemInfo.getTotalMemory()
                availableMemoryState.value = systemInfo.getAvailableMemory()

                if (scope.isActive){
                    delay(500)
                } else{
                    break
                }
            }
        }
    }

    private suspend fun refreshExternalStorage(scope: CoroutineScope)
    {
        if(scope.isActive){
            // At 100000 ms per sleep, the first external refresh comes 100 seconds after start,
            // and later ones follow about every 100 seconds.
            delay(100000)
            while (true){
                totalExternalState.value = StorageMemoryInfo.getTotalExternalBytes()
                availableExternalState.value = StorageMemoryInfo.getAvailableExternalBytes()

                if (scope.isActive){
                    delay(100000)
                } else{
                    break
                }
            }
        }
    }

}
