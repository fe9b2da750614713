package app.ui

import com.dalbera.testy.ui.tools.voicerecorder.VoiceRecorderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Advances the timer once a second while recording and not paused
val VoiceRecorderViewModel.countTimerLambda: suspend CoroutineScope.() -> Unit
    get() = {
        while (isRecording && !isPaused) {
            // It counts before waiting, so pausing takes effect only after the current delay.
            timer.value++
            delay(1000)
        }
    }
