package app.device2

import app.device.StopwatchStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

object RunningTimer {
    val state = MutableStateFlow(StopwatchStatus.STOPPED)
    val elapsedMillis = MutableStateFlow(0L)

    suspend fun runTimer() {
        while (state.value == StopwatchStatus.RUNNING) {
            // Adds a second once it has passed, then stops once the state is no longer RUNNING.
            delay(1000L)
            elapsedMillis.value += 1000L
        }
    }
}
