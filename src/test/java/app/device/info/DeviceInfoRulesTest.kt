package app.device.info

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.device2.StorageMemoryInfo
import app.environment.AppEnvironment
import app.repo.StorageInfoLoader
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceInfoRulesTest {
    @Test
    fun storageRowsComeEveryHalfSecond() = runTest {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40)
        val storage = StorageMemoryInfo(AppEnvironment(ApplicationProvider.getApplicationContext<Application>()))
        val times = channelFlow { StorageInfoLoader(storage, this) }.take(3).map { currentTime }.toList()
        assertEquals(listOf(500L, 1000L, 1500L), times)
    }
}
