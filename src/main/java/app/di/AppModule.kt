/*
 * Hilt providers that build system objects from the Application for the singleton component.
 */
package app.di

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.location.Geocoder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Locale

/** System services the view models take in their constructors. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Unscoped, so each injection calls this again; the cast throws if the service is missing.
     */
    @Provides
    fun provideClipboardManager(application: Application): ClipboardManager =
        application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * A new Geocoder for each injection, fixed to the default locale at that moment.
     */
    @Provides
    fun provideGeocoder(application: Application): Geocoder = Geocoder(application, Locale.getDefault())
}
