package app.repo

import app.common.ObjectHolder
import app.device.StorageInfo
import app.device2.StorageMemoryInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun StorageInfoLoader(storage: ObjectHolder, collector: ProducerScope<StorageInfo>) {
    if (!collector.isActive) return

    while (true) {
        // The first value arrives only after 500 ms, and a suspended send makes the real interval
        // longer.
        delay(500L)
        val channel = collector.channel

        val info = StorageInfo(
            (storage.value as StorageMemoryInfo).getMemorySummary(),
            StorageMemoryInfo.getInternalSummary(),
            StorageMemoryInfo.getExternalSummary()
        )

        channel.send(info)
        if (!collector.isActive) break
    }
}
