package app.environment

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject

/**
 * Holds the Application for the classes that read it as context or applicationComponent.
 */
class AppEnvironment @Inject constructor(val application: Application) {
    val context: Context get() = application
    val applicationComponent: Any get() = application
    fun packageManager(): PackageManager = application.packageManager
}
