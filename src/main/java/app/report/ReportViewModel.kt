/*
 * Gathers a hardware and software profile of the device in the background, publishes it through
 * one state flow per section, and turns those flows into a tab-indented text report. The init
 * coroutine fills the basic device section first and then the network, CPU, display, OS, sensor
 * and storage sections one after another, raising isLoading only after the last one is set.
 * buildReportText reads whatever values are present when it is called, so calling it before
 * isLoading turns true can give a partial report. submitReport briefly emits a file and
 * description pair through submitRequest and then clears it.
 */
package app.report

import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import androidx.camera.core.impl.c
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.camera.CameraFactory
import app.context.ContextProvider
import app.device.BasicInfo
import app.device.CpuInfo
import app.device.DisplayInfo
import app.device.NetworkInfo
import app.device.OsInfo
import app.device.SensorInfo2
import app.device.StorageInfo
import app.executors.CameraExecutors
import app.gauge.AppEnvironment
import app.selector.CameraLimiter
import app.system.CpuInfoReader
import app.device2.StorageMemoryInfo

import com.google.android.play.core.appupdate.h
import com.google.android.play.core.appupdate.i

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportViewModel(
    private val resources: i,
    private val appUpdateManager: h,
    val contextProvider: ContextProvider,
    private val appEnvironment: AppEnvironment,
    private val systemInfo: CpuInfoReader,
    private val appInfo: StorageMemoryInfo
) : ViewModel() {

    /**
     * Starts false and becomes true only at the very end of the init coroutine, after every
     * section state has been assigned.
     */
    val isLoading = MutableStateFlow(false)

    /**
     * Holds a value only for the short window opened by submitReport, so collectors see a brief
     * pulse and then null again.
     */
    val submitRequest = MutableStateFlow<Pair<File, String>?>(null)
    /**
     * Each section state stays null until the init coroutine reaches its step; buildReportText
     * leaves out any section whose state is still null.
     */
    val deviceInfoState = MutableStateFlow<BasicInfo?>(null)
    val networkInfoState = MutableStateFlow<NetworkInfo?>(null)
    val cpuInfoState = MutableStateFlow<CpuInfo?>(null)
    val displayInfoState = MutableStateFlow<DisplayInfo?>(null)
    val osInfoState = MutableStateFlow<OsInfo?>(null)
    val sensorInfoState = MutableStateFlow<SensorInfo2?>(null)
    val storageInfoState = MutableStateFlow<StorageInfo?>(null)

    init {
        // Runs on the IO dispatcher, so the blocking system and camera queries below stay off the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Every section is published at least one second after the view model is created.
            delay(1000)

            val architecture = System.getProperty("os.arch")
            // The bit label depends only on whether os.arch contains "64": "aarch64" gives "64
            // bit", while "armv7l" or a null property gives "32 bit".
            val android = "${Build.VERSION.RELEASE} (${if (architecture != null && architecture.contains("64")) "64 bit" else "32 bit"})"
            val cores = systemInfo.getCores()
            // The count in parentheses is one less than the number of entries returned by
            // getCores, so eight entries show as "(7)".
            val cpu = "${systemInfo.getProcessorName()} (${cores.size - 1})"
            val display = appEnvironment.application.applicationContext
                .getSystemService(WindowManager::class.java).defaultDisplay
            val point = Point()
            // getRealSize reports the full physical size of the default display, and resolution is
            // written as width by height, for example "1080 x 2400".
            display.getRealSize(point)
            val resolution = "${point.x} x ${point.y}"
            // The outer try covers building the CameraFactory and listing camera ids; its catches
            // map failures there to one of two fixed resource ids.
            val camera = try {
                val context = contextProvider.getContext()
                // Only the first listed camera id is examined; when the list is empty the id is
                // null and the camera text ends up empty.
                val cameraId = CameraFactory(
                    context,
                    c(CameraExecutors.mainThreadExecutor(), Handler(Looper.getMainLooper())),
                    CameraLimiter.DEFAULT,
                    1000L
                ).cameraManager.cameraIdList.firstOrNull()
                // The inner try covers reading characteristics, so any exception there, including
                // indexing into an empty size array, yields the same fallback resource as a
                // missing configuration map.
                try {
                    if (cameraId != null) {
                        val characteristics = appEnvironment.application.applicationContext
                            .getSystemService(CameraManager::class.java)
                            .getCameraCharacteristics(cameraId)
                        // Characteristics are read through the system CameraManager service, not
                        // the factory's manager that listed the id.
                        val outputSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                            ?.getOutputSizes(ImageFormat.JPEG)
                        // Megapixels of the first JPEG output size
                        outputSizes?.let { sizes ->
                            if (sizes.size > 1) {
                                "${(sizes[0].height * sizes[0].width / 1.024E6f).roundToInt()} ${resources.c(2131951997)}"
                            } else {
                                "${(sizes[0].height * sizes[0].width / 1.024E6f).roundToInt()} ${resources.c(2131951997)}"
                            }
                        } ?: resources.c(2131952251)
                    } else {
                        // A null camera value is turned into an empty string when BasicInfo is
                        // built below.
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resources.c(2131952251)
                }
            } catch (e: SecurityException) {
                // SecurityException gets its own resource id; every other failure below shares a
                // different one.
                e.printStackTrace()
                resources.c(2131951833)
            } catch (e: IllegalStateException) {
                // IllegalStateException is a RuntimeException subclass, so it has to be caught
                // before RuntimeException for this clause to be reached.
                e.printStackTrace()
                resources.c(2131951824)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                resources.c(2131951824)
            } catch (e: AssertionError) {
                // AssertionError is an Error, not an Exception, so without this clause it would
                // escape the coroutine.
                e.printStackTrace()
                resources.c(2131951824)
            } catch (e: Exception) {
                e.printStackTrace()
                resources.c(2131951824)
            }

            // The trailing -1 is passed as the last BasicInfo argument without being computed.
            deviceInfoState.value = BasicInfo(
                Build.MANUFACTURER,
                Build.MODEL,
                Build.DEVICE,
                Build.BOARD,
                Build.HARDWARE,
                android,
                cpu,
                resolution,
                camera ?: "",
                -1
            )
            // The coroutine is already on the IO dispatcher, so these blocks run the loaders one
            // at a time and each state is set before the next loader starts.
            networkInfoState.value = withContext(Dispatchers.IO) {
                loadNetworkInfo()
            }
            cpuInfoState.value = withContext(Dispatchers.IO) {
                loadCpuInfo()
            }
            displayInfoState.value = withContext(Dispatchers.IO) {
                loadDisplayInfo()
            }
            osInfoState.value = withContext(Dispatchers.IO) {
                loadOsInfo()
            }
            sensorInfoState.value = withContext(Dispatchers.IO) {
                loadSensorInfo()
            }
            // Storage is assembled in place from the memory, internal and external summaries, not
            // through a loader.
            storageInfoState.value = StorageInfo(
                ramSize = appInfo.getMemorySummary(),
                internalSize = StorageMemoryInfo.getInternalSummary(),
                externalSize = StorageMemoryInfo.getExternalSummay()
            )

            // The completion flag is set last, so it implies that every state above has been
            // assigned.
            isLoading.value = true
        }
    }

    override fun onCleared() {
        // Clears any pending request when the view model goes away; the viewModelScope coroutines
        // are cancelled at that point.
        submitRequest.value = null
    }

    /**
     * Builds the report from the current state values without waiting for loading to finish.
     */
    fun buildReportText(): String {
        val builder = StringBuilder("\t-- Testy Report --\n")

        // Only brand, model, device, board, Android, CPU and camera are written; the hardware and
        // resolution values passed to BasicInfo are not included.
        this.deviceInfoState.value?.let {
            builder.append("\t\tBasic info:\n")
            builder.append("\t\t\tBrand: ${it.brand}\n")
            builder.append("\t\t\tModel: ${it.model}\n")
            builder.append("\t\t\tDevice: ${it.device}\n")
            builder.append("\t\t\tBoard: ${it.board}\n")
            builder.append("\t\t\tAndroid: ${it.android}\n")
            builder.append("\t\t\tCpu: ${it.cpu}\n")
            builder.append("\t\t\tCamera: ${it.camera}\n")
        }

        // Blank separator lines are appended whether or not the preceding section was present, so
        // missing sections leave extra empty lines.
        builder.append("\n")

        this.networkInfoState.value?.let {
            builder.append("\t\tNetwork info:\n")
            builder.append("\t\t\tWifi: ${it.wifi}\n")
            builder.append("\t\t\tBluetooth: ${it.bluetooth}\n")
            builder.append("\t\t\tGPS: ${it.gps}\n")
            builder.append("\t\t\tNFC: ${it.nfc}\n")
        }

        builder.append("\n")

        this.cpuInfoState.value?.let {
            builder.append("\t\tCPU info:\n")
            builder.append("\t\t\tArchitecture: ${it.architecture}\n")
            builder.append("\t\t\tModel: ${it.model}\n")
            builder.append("\t\t\tType: ${it.type}\n")
            builder.append("\t\t\tCores: ${it.cores}\n")
            builder.append("\t\t\tTemperature: ${it.temp}\n")
        }

        builder.append("\n")

        this.displayInfoState.value?.let {
            builder.append("\t\tDisplay info:\n")
            builder.append("\t\t\tResolution: ${it.resolution}\n")
            builder.append("\t\t\tScreen Size: ${it.screenSize}\n")
            builder.append("\t\t\tDensity: ${it.density}\n")
            builder.append("\t\t\tPixel Density: ${it.pixelDensity}\n")
            builder.append("\t\t\tScreen Category: ${it.screenCategory}\n")
            builder.append("\t\t\tRefresh Rate: ${it.refreshRate}\n")
        }

        builder.append("\n")

        this.osInfoState.value?.let {
            builder.append("\t\tOperation system info:\n")
            builder.append("\t\t\tAndroid: ${it.android}\n")
            builder.append("\t\t\tAndroid Sdk: ${it.androidSdk}\n")
            builder.append("\t\t\tDevice Id: ${it.deviceId}\n")
            builder.append("\t\t\tAndroid Secure Id: ${it.androidSecureId}\n")
            builder.append("\t\t\tBuild Id: ${it.buildId}\n")
            builder.append("\t\t\tWebView: ${it.webView}\n")
        }

        builder.append("\n")

        this.sensorInfoState.value?.let {
            builder.append("\t\tSensor info:\n")
            builder.append("\t\t\tAcceleration: ${it.acceleration}\n")
            builder.append("\t\t\tTemperature: ${it.temperature}\n")
            builder.append("\t\t\tGame rotation vector: ${it.gameRotationVector}\n")
            builder.append("\t\t\tGeomagnetic rotation vector: ${it.geomagneticRotationVector}\n")
            builder.append("\t\t\tGravity: ${it.gravity}\n")
            builder.append("\t\t\tGyroscope: ${it.gyroscope}\n")
            builder.append("\t\t\tUncalibrated gyroscope: ${it.uncalibratedGyroscope}\n")
            builder.append("\t\t\tLight: ${it.light}\n")
            builder.append("\t\t\tLinear acceleration: ${it.linearAcceleration}\n")
            builder.append("\t\t\tMagnetic field: ${it.magneticField}\n")
            builder.append("\t\t\tUncalibrated magnetometer: ${it.uncalibratedMagnetometer}\n")
            builder.append("\t\t\tOrientation: ${it.orientation}\n")
            builder.append("\t\t\tPresssure: ${it.pressure}\n")
            builder.append("\t\t\tProximity: ${it.proximity}\n")
            builder.append("\t\t\tHumidity: ${it.humidity}\n")
            builder.append("\t\t\tRotation vector: ${it.rotationVector}\n")
            builder.append("\t\t\tSignificant motion: ${it.significantMotion}\n")
            builder.append("\t\t\tStep counter: ${it.stepCounter}\n")
            builder.append("\t\t\tStep detector: ${it.stepDetector}\n")
            builder.append("\t\t\tHeart rate: ${it.heartRate}\n")
        }

        builder.append("\n")

        // The labels below are printed exactly as written, next to the ram, internal and external
        // summaries.
        this.storageInfoState.value?.let {
            builder.append("\t\tStorage info:\n")
            builder.append("\t\t\tRam: ${it.ramSize}\n")
            builder.append("\t\t\tInternal Sdk: ${it.internalSize}\n")
            builder.append("\t\t\tExternal Id: ${it.externalSize}\n")
        }

        return builder.toString()
    }

    fun submitReport(context: File, description: String) {
        // Runs on viewModelScope's default main dispatcher, so both assignments happen on the main
        // thread.
        viewModelScope.launch {
            this@ReportViewModel.submitRequest.value = Pair(context, description)
            // The pair stays set for about 200 ms before being cleared, and a second call during
            // that window replaces it with the newer pair.
            delay(200)
            this@ReportViewModel.submitRequest.value = null
        }
    }
}
