/*
 * Holds device information as StateFlows. Some are set once by a load sequence in init, and others
 * come from loaders started eagerly on creation. Each loader is handed its channelFlow producer
 * scope, and every flow lives in viewModelScope, so work stops when the ViewModel is cleared.
 * Display info loads only when getDisplayInfo is called with a Context.
 */
package app.device.info

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.BatteryInfo
import app.device.CpuInfo
import app.device.DisplayInfo
import app.device.InfoFeature
import app.device.NetworkInfo
import app.device.OsInfo
import app.device.SensorInfo
import app.device.StorageInfo
import app.env.AppEnvironment
import app.device.BasicInfo
import app.device2.StorageMemoryInfo
import app.repo.CpuChartLoad
import app.repo.ConnectivityLoad
import app.repo.ConnectivityRepository
import app.repo.DeviceRepository
import app.repo.DisplayRepository
import app.repo.MemoryRepository
import app.repo.CpuCoresLoad
import app.repo.SocLoad
import app.repo.SoftRefCache
import app.repo.StorageInfoLoader
import app.repo.loadStoragePie
import app.repo.loadDevice
import app.repo.loadOsInfo
import app.repo.loadSensors
import com.github.mikephil.charting.data.PieDataSet
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class DeviceInfoViewModel @Inject constructor(
    connectivityRepository: ConnectivityRepository,
    cpuSource: app.device2.CpuInfo,
    private val deviceRepository: DeviceRepository,
    private val contextProvider: AppEnvironment,
    private val displayRepository: DisplayRepository,
    private val memoryRepository: MemoryRepository,
    private val sensorsSource: SoftRefCache,
    private val storageMemory: StorageMemoryInfo,
) : ViewModel() {

    /**
     * Starts with every InfoFeature entry in declaration order.
     */
    val featuresState = MutableStateFlow(InfoFeature.entries.toList())
    val basicInfoState = MutableStateFlow(BasicInfo())
    val batteryCapacityState = MutableStateFlow(BatteryInfo())
    /**
     * SharingStarted.Eagerly starts the connectivity loader as soon as the ViewModel is built;
     * with no flowOn it runs on viewModelScope's dispatcher, unlike the three CPU flows below.
     */
    val connectivityState =
        channelFlow { ConnectivityLoad(connectivityRepository, this) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, NetworkInfo())
    /**
     * flowOn(Dispatchers.IO) moves each CPU loader's producer onto the IO dispatcher; subscribers
     * see CpuInfo() or an empty list until the first value arrives.
     */
    val socState = channelFlow { SocLoad(cpuSource, this) }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, CpuInfo())
    val coresState = channelFlow { CpuCoresLoad(cpuSource, this) }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val cpuChartState = channelFlow { CpuChartLoad(cpuSource, this) }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val displayInfoState = MutableStateFlow(DisplayInfo())
    val osInfoState = MutableStateFlow(OsInfo())
    val sensorInfoState = MutableStateFlow(SensorInfo())
    val storageState =
        channelFlow { StorageInfoLoader(storageMemory, this) }.stateIn(viewModelScope, SharingStarted.Eagerly, StorageInfo())
    val storagePieState = MutableStateFlow(PieDataSet(emptyList(), ""))

    init {
        // The loads run one after another, so each state is published only after every earlier
        // load in this coroutine has finished.
        viewModelScope.launch {
            basicInfoState.value = withContext(Dispatchers.IO) { loadDevice(deviceRepository) }
            val context = contextProvider.context
            // Any failure in the reflective lookup, construction, call or Double cast is printed
            // and yields 0.0.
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
            // toLong truncates, so 3000.7 becomes "3000 MAh", and a failed lookup shows "0 MAh".
            batteryCapacityState.value = BatteryInfo(batteryCapacity.toLong().toString() + " MAh")
            osInfoState.value = withContext(Dispatchers.IO) { loadOsInfo(memoryRepository) }
            sensorInfoState.value = withContext(Dispatchers.IO) { loadSensors(sensorsSource) }
            storagePieState.value = withContext(Dispatchers.IO) { loadStoragePie(storageMemory) }
        }
    }

    /**
     * Each call launches a separate load; overlapping calls each write displayInfoState, so the
     * one that finishes last wins.
     */
    fun getDisplayInfo(context: Context) {
        viewModelScope.launch {
            displayInfoState.value = withContext(Dispatchers.IO) { displayRepository.load(context) }
        }
    }
}
