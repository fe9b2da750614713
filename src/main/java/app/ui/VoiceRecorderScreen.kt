/*
 * Shows the voice recorder and keeps it behind the microphone permission. VoiceRecorderScreen
 * collects the view model's state, timer and recordings flows. From them it draws a header, a row
 * that opens the recordings sheet, the elapsed time and the record controls, and each tap calls
 * back into the view model's start, pause, resume, stop or delete. Two remembered values,
 * showSheet and selectedRecording, decide whether the recordings sheet and the delete dialog
 * appear. RequestRecordPermission checks RECORD_AUDIO, asks for it through an activity-result
 * launcher, and shows either an error state with a retry action or the recorder screen, with a
 * back button over both.
 */
package app.ui

import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.RecordingItem
import app.location.ui.PermissionLifecycleObserver
import app.modifiers.screenContainer
import app.ui.buttons.AlertDialogBox
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.TextComponents
import app.ui.buttons.TintedTextButton
import app.ui.buttons.headerBar
import app.ui.buttons.showErrorState
import app.ui.statusbar.AppColors
import app.ui.statusbar.Dimens
import app.ui2.PermissionHelper
import com.dalbera.testy.R
import com.dalbera.testy.ui.tools.voicerecorder.VoiceRecorderViewModel

@Composable
fun VoiceRecorderScreen(viewModel: VoiceRecorderViewModel = hiltViewModel()) {
    // Context passed to the click handler of the recordings list
    val context = LocalContext.current

    // State to track whether we are recording
    val state by viewModel.state.collectAsState()
    // countTimerLambda raises this once a second while recording and not paused, and it is
    // formatted below as whole seconds.
    val timer by viewModel.timer.collectAsState()

    val recordings by viewModel.recordings.collectAsState()
    // Plain remember keeps these across recompositions but not across configuration changes, so an
    // open sheet or a pending delete is lost on rotation.
    val showSheet = remember { mutableStateOf(false) }
    val selectedRecording = remember { mutableStateOf<RecordingItem?>(null) }

    // Started and Resumed show the stop drawable because a tap then pauses; Idle, Paused and any
    // other state show the call drawable.
    val recordButtonIcon = when(state) {
        RecordingState.Started, RecordingState.Resumed -> R.drawable.status_bar_stop
        else -> R.drawable.status_bar_call
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = Dimens.paddingHorizontal,
                vertical = Dimens.paddingVertical
            )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            headerBar(
                textRes = R.string.voice_recorder,
                modifier = Modifier
                    .padding(top = Dimens.paddingVertical)
            )
            // The entry row appears only once at least one recording exists, and tapping it sets
            // showSheet, which opens RecordingsBottomSheet further down.
            AnimatedVisibility(
                recordings.isNotEmpty(),
                modifier = Modifier
                    .padding(vertical = Dimens.paddingHorizontal)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(color = Dimens.iconBackground, shape = Dimens.clippingShape)
                        .clickable {
                            showSheet.value = true
                        }
                ) {
                    Text(
                        text = "Recordings",
                        modifier = Modifier
                            .padding(start = Dimens.paddingHorizontal)
                            .weight(1f)
                            .padding(
                                top = Dimens.paddingVertical,
                                bottom = Dimens.paddingVertical
                            ),
                        style = TextStyle(color = Dimens.textColor),
                        fontSize = Dimens.fontSizeSubsequentImportant,
                    )
                    Icon(
                        Icons.Default.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = Dimens.paddingHorizontal),
                        tint = Dimens.textColor
                    )
                }
            }
        }
        // Elapsed time: 0:SS below one minute, MM:SS from one minute on
        val seconds = timer.toInt()
        // For example, 7 gives 0:07 and 45 gives 0:45, while 125 gives minutes 2 and
        // secondsOfMinute 5, so 02:05; from 100 minutes on, the minutes print in full without
        // padding.
        val text = when {
            seconds < 10 -> "0:0$seconds"
            seconds >= 60 -> {
                val minutes = seconds / 60
                // This is seconds modulo 60, so 3599 leaves 59 and prints as 59:59.
                val secondsOfMinute = seconds - (60 * minutes)
                buildString {
                    if (minutes < 10)
                        append("0$minutes")
                    else
                        append(minutes)
                    append(':')
                    if (secondsOfMinute < 10)
                        append("0$secondsOfMinute")
                    else
                        append(secondsOfMinute)
                }
            }
            else -> "0:$seconds"
        }
        TextComponents.styledText(
            modifier = Modifier.align(Alignment.Center),
            text = text
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .animateContentSize()
        ) {
            // The one button steps through the session: Idle starts, Started or Resumed pauses and
            // Paused resumes, while in Ended or any other state a tap does nothing.
            Surface(
                onClick = {
                    when(state) {
                        RecordingState.Idle -> viewModel.startRecording()
                        RecordingState.Started, RecordingState.Resumed -> viewModel.pauseRecording()
                        RecordingState.Paused -> viewModel.resumeRecording()
                        else -> {}
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(Dimens.paddingHorizontal),
                color = AppColors.iconBackground
            ) {
                Icon(
                    painter = painterResource(id = recordButtonIcon),
                    contentDescription = null
                )
            }
            // Stop is offered in every state except Idle and Ended, Paused included, so a paused
            // session can be stopped without resuming first.
            if (state != RecordingState.Idle && state != RecordingState.Ended) {
                TintedTextButton(
                    modifier = Modifier.padding(Dimens.spacing),
                    textRes = R.string.recording_stop
                ) {
                    viewModel.stopRecording()
                }
            }
        }
    }
    // Closing the sheet sets showSheet back to false, while delete only records the item and
    // leaves the sheet flag as it is, so the dialog opens on top of the sheet.
    if (showSheet.value) {
        RecordingsBottomSheet(
            allRecordings = recordings,
            onPlay = {
                playRecording(context, it)
            },
            onDelete = {
                selectedRecording.value = it
            },
            onDismissRequest = {
                showSheet.value = false
            }
        )
    }
    // The sheet's delete button stores the item, which opens this delete confirmation. Dismissing
    // clears it and closes the dialog.
    selectedRecording.value?.let { rec ->
        AlertDialogBox(
            title = stringResource(R.string.recording),
            messageRes = R.string.recording_delete_question,
            confirmTextRes = R.string.ok,
            dismissTextRes = R.string.cancel,
            onConfirm = {
                viewModel.deleteRecording(rec)
            },
            onDismissRequest = {
                selectedRecording.value = null
            }
        )
    }
}

/**
 * Keeps the recorder behind RECORD_AUDIO: the error state's action launches the system request,
 * and the result either shows the recorder or, after a denial without rationale, opens the
 * settings dialog.
 */
@Composable
fun RequestRecordPermission(navController: NavHostController) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The launcher callback sets this, and PermissionDialog receives this same state object.
    val showDialog = remember { mutableStateOf(false) }
    if (showDialog.value)
        PermissionHelper.PermissionDialog(showDialog)

    // Seeded once from the current grant, after which only the launcher result and the lifecycle
    // observer below are handed a way to change it.
    val granted = remember {
        mutableStateOf(PermissionHelper.hasPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO)))
    }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ){ isGranted ->
        // Denied without a rationale to show: offer the app settings instead
        if (!isGranted && activity?.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) == false)
            // If activity is null, the comparison is null == false, which is false, so no dialog
            // opens; in either case the next line still records the result.
            showDialog.value = true
        granted.value = isGranted
    }
    // Keyed on lifecycleOwner, so a new owner removes the old observer and adds a fresh one, and
    // the observer stays registered only while this composable is in composition.
    DisposableEffect(lifecycleOwner) {
        val observer = PermissionLifecycleObserver(context, arrayOf(Manifest.permission.RECORD_AUDIO), granted)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .screenContainer()
    ) {
        // The two visibilities take opposite values of granted, so the error state and the
        // recorder cross-fade and only one is settled on screen at a time.
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = !granted.value
        ) {
            showErrorState {
                launcher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = granted.value
        ) {
            // Takes its view model from hiltViewModel through the default argument, and it is
            // composed only once granted has become true.
            VoiceRecorderScreen()
        }

        // It is drawn last in the Box, so it sits above both layers and stays reachable whether or
        // not the permission was granted.
        BackButton {
            navController.navigateUp()
        }
    }
}
