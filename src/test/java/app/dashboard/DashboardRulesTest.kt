/*
 * Unit checks of two formatting rules. Helpers.formatKbps switches from Kbps to Mbps at 1000, with
 * one decimal. StorageMemoryInfo builds a memory summary from ActivityManager's memory info and
 * formats byte counts.
 */
package app.dashboard

import android.app.ActivityManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.device2.StorageMemoryInfo
import app.environment.AppEnvironment
import app.util.Helpers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {
    @Test
    fun networkRatesSwitchToMbpsFromAThousandKbps() {
        assertEquals("999 Kbps", Helpers.formatKbps(999))
        // 1000 Kbps becomes 1.0 Mbps, and 12300 becomes 12.3 Mbps.
        assertEquals("1.0 Mbps", Helpers.formatKbps(1000))
        assertEquals("12.3 Mbps", Helpers.formatKbps(12300))
    }

    @Test
    fun memorySummaryReadsTheDevicesMemoryThroughTheApplication() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val info = ActivityManager.MemoryInfo().apply {
            // 4 GiB total is 4096 MB and 1536 MiB is available. The summary puts the available
            // amount first: "1536 MB / 4096 MB".
            totalMem = 4L * 1024 * 1024 * 1024
            availMem = 1536L * 1024 * 1024
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
        assertEquals("1536 MB / 4096 MB", StorageMemoryInfo(AppEnvironment(app)).getMemorySummary())
        // 1536 bytes is 1.5 KB. A count below 1024 is printed with one decimal and no unit.
        assertEquals("1.5 KB", StorageMemoryInfo.formatSize(1536))
        assertEquals("512.0", StorageMemoryInfo.formatSize(512))
    }
}
