/*
 * Supplies storage data in two ways. StorageInfoLoader sends a fresh StorageInfo, built from three
 * summaries, into a producer's channel every half second until the producer is no longer active.
 * loadStoragePie turns the data directory's block counts into a used/free pie data set.
 */
package app.repo

import android.os.Environment
import android.os.StatFs
import app.device.StorageInfo
import app.device2.StorageMemoryInfo
import com.dalbera.testy.R
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun StorageInfoLoader(storage: StorageMemoryInfo, collector: ProducerScope<StorageInfo>) {
    if (!collector.isActive) return

    while (true) {
        // The wait comes before each read, so the first value arrives after 500 ms.
        delay(500L)
        val channel = collector.channel

        val info = StorageInfo(
            storage.getMemorySummary(),
            StorageMemoryInfo.getInternalSummary(),
            StorageMemoryInfo.getExternalSummary()
        )

        channel.send(info)
        if (!collector.isActive) break
    }
}

/** The storage pie's two slices: used and free internal storage. */
fun loadStoragePie(storage: StorageMemoryInfo): PieDataSet {
    val context = storage.container.context
    val stats = StatFs(Environment.getDataDirectory().path)
    val free = stats.blockSizeLong * stats.availableBlocksLong
    // Example: 4096-byte blocks with 1000 in total and 250 available give 1,024,000 bytes free and
    // 3,072,000 bytes used.
    val used = stats.blockSizeLong * stats.blockCountLong - free
    // Only the first two colours are taken, so the array needs at least two entries.
    val colors = context.resources.getIntArray(R.array.simple_colors)
    return PieDataSet(
        listOf(
            PieEntry(used.toFloat(), context.getString(R.string.deviceInfoUsed)),
            PieEntry(free.toFloat(), context.getString(R.string.deviceInfoFree)),
        ),
        ""
    ).apply { setColors(listOf(colors[0], colors[1])) }
}
