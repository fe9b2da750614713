// Stand-in for Google Play services' fused location provider: Hilt hands the app the LocationManager-backed
// client (LocationManagerFusedClient.java) where a phone's Play services would serve the real one.
package com.google.android.gms.location

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object FusedLocationModule {
    @Provides
    fun provideFusedLocationProviderClient(application: Application): FusedLocationProviderClient =
        LocationManagerFusedClient(application)
}
