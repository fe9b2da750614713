package app.repo

import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.WindowManager
import app.device.BasicInfo
import app.device2.CpuInfo
import com.dalbera.testy.R
import com.google.android.play.core.appupdate.i
import javax.inject.Inject
import kotlin.math.roundToInt

/** The basic sheet's source: the resources provider and, through it, the Application. */
class DeviceRepository @Inject constructor(val resources: i)

/** Brand, model, board and the like from Build; the screen's full size; the first camera's megapixels. */
fun loadDevice(repository: DeviceRepository): BasicInfo {
    val context = repository.resources.c
    val architecture = System.getProperty("os.arch")
    val android = "${Build.VERSION.RELEASE} (${if (architecture != null && architecture.contains("64")) "64 bit" else "32 bit"})"
    val cpu = "${CpuInfo.getCpuModel()} (${Runtime.getRuntime().availableProcessors()})"
    val point = Point()
    @Suppress("DEPRECATION")
    context.getSystemService(WindowManager::class.java)!!.defaultDisplay.getRealSize(point)
    // No camera gives an empty field; a camera that cannot be read, "Not available"
    val camera = try {
        val manager = context.getSystemService(CameraManager::class.java)!!
        manager.cameraIdList.firstOrNull()?.let { id ->
            manager.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.JPEG)?.firstOrNull()
                ?.let { "${(it.width * it.height / 1.024E6f).roundToInt()} ${repository.resources.c(R.string.deviceInfoMegapixels)}" }
                ?: repository.resources.c(R.string.deviceInfoNotAvailable)
        } ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        repository.resources.c(R.string.deviceInfoNotAvailable)
    }
    return BasicInfo(
        Build.MANUFACTURER,
        Build.MODEL,
        Build.DEVICE,
        Build.BOARD,
        Build.HARDWARE,
        android,
        cpu,
        "${point.x} x ${point.y}",
        camera,
        -1
    )
}
