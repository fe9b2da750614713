package app.di

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** System services the view models take in their constructors. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    fun provideClipboardManager(application: Application): ClipboardManager =
        application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}
