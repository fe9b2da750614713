/*
 * Checks the device info loaders under runTest's virtual clock. StorageInfoLoader and CpuChartLoad
 * are started inside channelFlow, with the flow's producer scope, and currentTime stamps each
 * emission in virtual milliseconds. BatteryReceiver's callback reports are collected for a plug
 * broadcast and then a battery broadcast.
 */
package app.device.info

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.device2.StorageMemoryInfo
import app.environment.AppEnvironment
import app.repo.CpuChartLoad
import app.repo.StorageInfoLoader
import app.device2.CpuInfo
import com.google.android.play.core.appupdate.i
import battery.BatteryChangeListener
import battery.BatteryReceiver
import battery.ChargingState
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
        // 100 blocks in total, 50 free and 40 available for the data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40)
        val storage = StorageMemoryInfo(AppEnvironment(ApplicationProvider.getApplicationContext<Application>()))
        // take(3) cancels the loader after its third row. The first row arrives only after 500 ms,
        // not at once.
        val times = channelFlow { StorageInfoLoader(storage, this) }.take(3).map { currentTime }.toList()
        assertEquals(listOf(500L, 1000L, 1500L), times)
    }

    @Test
    fun cpuChartLinesGrowAPointEverySecond() = runTest {
        val cpu = CpuInfo(i(ApplicationProvider.getApplicationContext<Application>()))
        // The CPU loader emits at time 0, then once per second. Each emission carries one dataset
        // per core, holding one more point than the last.
        val charts = channelFlow { CpuChartLoad(cpu, this) }.take(3).map { currentTime to it.map { set -> set.entryCount } }.toList()
        val cores = Runtime.getRuntime().availableProcessors()
        // With 4 cores, the expected list is (0, [1,1,1,1]), (1000, [2,2,2,2]), (2000, [3,3,3,3]).
        assertEquals(listOf(0L, 1000L, 2000L).zip(listOf(1, 2, 3).map { n -> List(cores) { n } }), charts)
    }

    @Test
    fun powerBroadcastsTellChargingTheChargerAndTheLevelInPercent() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Level 40 on a scale of 80 is reported as 50 percent.
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 80)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
        // The broadcast is made sticky so the receiver can read the level while it handles the
        // plug broadcast.
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(battery)
        val reports = mutableListOf<Triple<Boolean, ChargingState, Int>>()
        val receiver = BatteryReceiver().apply {
            callback = BatteryChangeListener { charging, state, level -> reports += Triple(charging, state, level) }
        }
        // A plug broadcast has no level: the sticky battery broadcast gives it
        receiver.onReceive(context, Intent(Intent.ACTION_POWER_CONNECTED))
        receiver.onReceive(context, battery)
        // The plug broadcast reports charging and connected. The battery broadcast, discharging
        // with plugged 0, reports not charging and unplugged. Both report 50.
        assertEquals(
            listOf(Triple(true, ChargingState.CHARGING_CONNECTED, 50), Triple(false, ChargingState.CHARGING_UNPLUGGED, 50)),
            reports
        )
    }
}
