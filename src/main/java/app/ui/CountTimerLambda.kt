package app.ui

import com.dalbera.testy.ui.tools.voicerecorder.VoiceRecorderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Advances the timer once a second while recording and not paused
val VoiceRecorderViewModel.countTimerLambda: suspend CoroutineScope.() -> Unit
    get() = {
        while (isRecording && !isPaused) {
            // It counts before waiting; pause and stop end the loop by cancelling its job.
            timer.value++
            delay(1000)
        }
    }
