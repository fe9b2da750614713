package app.core

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The Application the manifest names. The code also reaches it as app.di.AppComponent and through
 * the AppEnvironment holders.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /** For callbacks that the system calls without a context. */
        lateinit var instance: App
            private set
    }
}
