package com.dalbera.testy.ui.tools.voicerecorder

import app.device.RecordingItem
import app.ui.RecordingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Publishes the loaded list. */
fun LoadRecordingsCoroutine(
    recordings: List<RecordingItem>,
    viewModel: VoiceRecorderViewModel
): suspend CoroutineScope.() -> Unit = {
    viewModel.recordings.value = recordings
}

/** Ended while the recording is saved off the main thread, then Idle at 0 and the list reloaded. */
fun StopRecordingCoroutine(viewModel: VoiceRecorderViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.isRecording = false
    viewModel.isPaused = false
    viewModel.stopTimer()
    viewModel.state.value = RecordingState.Ended
    withContext(Dispatchers.IO) { viewModel.saveRecording() }
    viewModel.timer.value = 0
    viewModel.state.value = RecordingState.Idle
    viewModel.loadRecordings()
}
