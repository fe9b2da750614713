package app.repo

import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import app.device.OsInfo
import com.dalbera.testy.R
import com.google.android.play.core.appupdate.i
import javax.inject.Inject

/** The system sheet's source: the resources provider and, through it, the Application. */
class MemoryRepository @Inject constructor(val resources: i)

/** Android version and SDK, device, ANDROID_ID, build and the WebView package in use. */
fun loadOsInfo(repository: MemoryRepository): OsInfo {
    val context = repository.resources.c
    val webView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
    return OsInfo(
        Build.VERSION.RELEASE,
        Build.VERSION.SDK_INT.toString(),
        Build.DEVICE,
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
        Build.DISPLAY,
        webView?.let { "${it.packageName} ${it.versionName}" } ?: repository.resources.c(R.string.deviceInfoNotAvailable),
    )
}
