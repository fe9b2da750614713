package app.device

/** The stopwatch's state, kept by app.device2.RunningTimer and shown by the stopwatch screen. */
enum class StopwatchStatus {
    STOPPED,
    RUNNING,
    PAUSED
}
