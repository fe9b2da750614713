package ui.stopwatch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.StopwatchStatus
import app.device2.RunningTimer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Mirrors RunningTimer into the screen's states; start, pause/resume and stop drive it.
 */
@HiltViewModel
class StopwatchViewModel @Inject constructor() : ViewModel() {

    // Time component strings, each held separately.
    val hoursState = MutableStateFlow("0")
    val minutesState = MutableStateFlow("0")
    val secondsState = MutableStateFlow("0")
    val statusState = MutableStateFlow(StopwatchStatus.STOPPED)

    /** The one loop that adds the seconds; a pause cancels it. */
    private var tickJob: Job? = null

    init {
        // The ticker: mirrors the engine's state and turns its elapsed time into the strings.
        viewModelScope.launch {
            launch { RunningTimer.state.collect { statusState.value = it } }
            RunningTimer.elapsedMillis.collect { millis ->
                val seconds = millis / 1000L
                hoursState.value = (seconds / 3600L).toString()
                minutesState.value = "%02d".format(seconds / 60L % 60L)
                secondsState.value = "%02d".format(seconds % 60L)
            }
        }
    }

    fun start() {
        RunningTimer.elapsedMillis.value = 0L
        run()
    }

    /** RUNNING pauses, PAUSED resumes. */
    fun pauseStopwatch() {
        when (RunningTimer.state.value) {
            StopwatchStatus.RUNNING -> {
                tickJob?.cancel()
                RunningTimer.state.value = StopwatchStatus.PAUSED
            }
            StopwatchStatus.PAUSED -> run()
            StopwatchStatus.STOPPED -> Unit
        }
    }

    fun stop() {
        tickJob?.cancel()
        RunningTimer.state.value = StopwatchStatus.STOPPED
        RunningTimer.elapsedMillis.value = 0L
    }

    private fun run() {
        tickJob?.cancel()
        RunningTimer.state.value = StopwatchStatus.RUNNING
        tickJob = viewModelScope.launch { RunningTimer.runTimer() }
    }

    /**
     * Resets the shared stopwatch state.
     */
    override fun onCleared() {
        // RunningTimer's fields are shared, so both are cleared together; no later reader then
        // sees running or paused state with an old elapsed time.
        RunningTimer.state.value = StopwatchStatus.STOPPED
        RunningTimer.elapsedMillis.value = 0L
    }
}
