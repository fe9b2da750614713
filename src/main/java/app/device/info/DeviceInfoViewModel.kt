package app.device.info

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.ContextOwner
import app.device.BatteryCapacity
import app.device.BatteryInfo
import app.device.CpuInfo
import app.device.DisplayInfo
import app.device.InfoFeature
import app.device.NetworkInfo
import app.device.OsInfo
import app.device.SensorInfo2
import app.device.StorageInfo
import app.env.AppEnvironment
import app.device.BasicInfo
import app.network.NetworkRepository
import app.repo.CameraLoad
import app.repo.ConnectivityFlow
import app.repo.ConnectivityLoad
import app.repo.DeviceRepository
import app.repo.DisplayRepository
import app.repo.MemoryRepository
import app.repo.SensorsInfoCollector
import app.repo.SensorsLoad
import app.repo.SocLoad
import app.repo.SoftRefCache
import app.repo.StorageLoad
import app.scope.CloseableCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ob.O_2

/**
 * Loads device details once at creation. Flows built with stateIn hold the given default until
 * their source first emits.
 */
class DeviceInfoViewModel(
    sensorsRepository: SensorsInfoCollector,
    scope: CloseableCoroutineScope,
    private val deviceRepository: DeviceRepository,
    private val contextProvider: AppEnvironment,
    private val displayRepository: DisplayRepository,
    private val memoryRepository: MemoryRepository,
    private val storageRepository: SoftRefCache,
    private val networkRepository: NetworkRepository,
) : ViewModel() {

    /**
     * Starts with every feature in declaration order.
     */
    val featuresState = MutableStateFlow(InfoFeature.entries.toList())
    val batteryState = MutableStateFlow(BatteryInfo())
    val batteryCapacityState = MutableStateFlow(BatteryCapacity())
    val connectivityState =
        ConnectivityFlow(K8.r_2.i(ConnectivityLoad(sensorsRepository.source, null)), sensorsRepository)
            .stateIn(viewModelScope, O_2.a_2.b, NetworkInfo())
    val socState = K8.r_2.i(SocLoad(scope, null)).stateIn(viewModelScope, O_2.a_2.b, CpuInfo())
    val sensorsState = K8.r_2.i(SensorsLoad(scope, null)).stateIn(viewModelScope, O_2.a_2.b, emptyList())
    val cameraState = K8.r_2.i(CameraLoad(scope, null)).stateIn(viewModelScope, O_2.a_2.b, emptyList())
    val displayInfoState = MutableStateFlow(DisplayInfo())
    val memoryState = MutableStateFlow(OsInfo())
    val storageState = MutableStateFlow(SensorInfo2())
    val displayState =
        K8.r_2.i(StorageLoad(networkRepository, null)).stateIn(viewModelScope, O_2.a_2.b, StorageInfo())
    val appsState = MutableStateFlow(BasicInfo(emptyList()))

    init {
        viewModelScope.launch {
            batteryState.value = withContext(Dispatchers.IO) { loadDevice(deviceRepository) }
            // Throws ClassCastException if the owner is not a ContextOwner. By then the battery
            // state has already been set.
            val context = (contextProvider.owner as ContextOwner).context()
            // Any reflection failure gives 0.0, so the capacity then shows as "0 MAh".
            val batteryCapacity = try {
                // PowerProfile is a hidden platform class, so it is reached through reflection.
                val powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context::class.java).newInstance(context)
                Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity").invoke(powerProfile) as Double
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
            // The fraction is cut off, not rounded: 3999.9 shows as "3999 MAh".
            batteryCapacityState.value = BatteryCapacity(batteryCapacity.toLong().toString() + " MAh")
            // These loads run one after another, so a slow load delays every state set after it.
            memoryState.value = withContext(Dispatchers.IO) { loadMemory(memoryRepository) }
            storageState.value = withContext(Dispatchers.IO) { loadStorage(storageRepository) }
            appsState.value = withContext(Dispatchers.IO) { loadApps(networkRepository) }
        }
    }

    /**
     * Needs a caller's Context, so it runs on request rather than in init. Each call starts a new
     * load, and whichever finishes last sets the state.
     */
    fun getDisplayInfo(context: Context) {
        viewModelScope.launch {
            displayInfoState.value = withContext(Dispatchers.IO) { displayRepository.load(context) }
        }
    }
}
