package app.device

import app.environment.AppEnvironment
import com.google.android.play.core.appupdate.i
import javax.inject.Inject

/** What the app detail screen reads: the package manager's holder, resources and version names. */
class DeviceRepository @Inject constructor(
    val packageHelper: AppEnvironment,
    val resourceProvider: i,
    val androidVersions: AndroidVersions,
)
