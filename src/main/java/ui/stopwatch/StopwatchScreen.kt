/*
 * Shows the stopwatch by collecting the view model's three time strings and its status as Compose
 * state, so each new value recomposes the screen. The time is printed as hours:minutes:seconds. A
 * stopped stopwatch shows a start button; any other status shows a stop button. While the status
 * is not STOPPED, a second button calls pauseStopwatch, which pauses or resumes depending on the
 * status. The back button is placed after the column in the same Box, so it lies over the column,
 * and it pops the navigation back stack.
 */
package ui.stopwatch

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.StopwatchStatus
import app.ui.buttons.BackButton
import app.ui.buttons.LabeledButton
import app.ui.buttons.headerBar
import app.ui.statusbar.Dimens
import com.dalbera.testy.R

@Composable
fun StopwatchScreen(viewModel: StopwatchViewModel = hiltViewModel(), navController: NavHostController) {
    // collectAsState subscribes while this composable is in the composition, and each emission of
    // the view model's flows triggers a recomposition.
    val hours by viewModel.hoursState.collectAsState()
    val minutes by viewModel.minutesState.collectAsState()
    val seconds by viewModel.secondsState.collectAsState()
    val status by viewModel.statusState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.contentPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacing, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            headerBar(textRes = R.string.stopwatch_title)
            // The view model pads minutes and seconds to two digits but not hours, so 3725 s reads
            // 1:02:05. The initial states are "0" each, which reads 0:0:0 until an elapsed value
            // is formatted.
            Text(text = "$hours:$minutes:$seconds", style = MaterialTheme.typography.displayMedium)
            // STOPPED offers start, which resets the elapsed time to zero. PAUSED and RUNNING both
            // offer stop, which also zeroes the elapsed time.
            if (status == StopwatchStatus.STOPPED) {
                LabeledButton(textRes = R.string.stopwatch_start, onClick = viewModel::start)
            } else {
                LabeledButton(textRes = R.string.stopwatch_stop, onClick = viewModel::stop)
            }
            // The pause/resume button animates in and out instead of appearing abruptly when the
            // status leaves or returns to STOPPED.
            AnimatedVisibility(status != StopwatchStatus.STOPPED) {
                // RUNNING picks the first label; any other status picks the second.
                LabeledButton(
                    textRes = if (status == StopwatchStatus.RUNNING) R.string.stopwatch_pause else R.string.stopwatch_resume,
                    onClick = viewModel::pauseStopwatch
                )
            }
        }
        BackButton { navController.popBackStack() }
    }
}
