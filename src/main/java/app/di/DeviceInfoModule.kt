package app.di

import android.app.Application
import android.hardware.SensorManager
import app.repo.SoftRefCache
import com.google.android.play.core.appupdate.i
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The device info sensors sheet's source: the resources provider and the SensorManager. */
@Module
@InstallIn(SingletonComponent::class)
object DeviceInfoModule {
    @Provides
    fun provideSensorSource(resources: i, application: Application): SoftRefCache =
        SoftRefCache(resources, application.getSystemService(SensorManager::class.java)!!)
}
