package app.device2

import app.device.TimerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

object RunningTimer {
    val state = MutableStateFlow(TimerState.STOPPED)
    val elapsedMillis = MutableStateFlow(0L)

    suspend fun runTimer() {
        while (state.value == TimerState.RUNNING) {
            val shared = elapsedMillis
            // Adds a second before each delay, then stops once the state is no longer RUNNING.
            shared.value += 1000L
            delay(1000L)
        }
    }
}
