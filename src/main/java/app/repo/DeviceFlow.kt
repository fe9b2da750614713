package app.repo

import app.data.DashboardSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reads the source now and then every second. */
class DeviceFlow(private val source: DashboardSource) {
    fun asFlow(): Flow<List<String>> = flow {
        while (true) {
            emit(source.read())
            delay(1000)
        }
    }
}
