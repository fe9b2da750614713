package app.repo

import app.device.CpuCoreInfo
import app.device2.CpuInfo
import com.github.mikephil.charting.data.LineDataSet
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Sends the CPU sheet's rows now and then every second. */
suspend fun SocLoad(source: CpuInfo, collector: ProducerScope<app.device.CpuInfo>) {
    while (collector.isActive) {
        collector.send(source.getCpuInfo())
        delay(1000L)
    }
}

/** Sends each core's current frequency now and then every second. */
suspend fun CpuCoresLoad(source: CpuInfo, collector: ProducerScope<List<CpuCoreInfo>>) {
    while (collector.isActive) {
        collector.send(source.getCores())
        delay(1000L)
    }
}

/** Sends the chart's lines, one point longer each second. */
suspend fun CpuChartLoad(source: CpuInfo, collector: ProducerScope<List<LineDataSet>>) {
    while (collector.isActive) {
        collector.send(source.getLineDataSets())
        delay(1000L)
    }
}
