/*
 * Shows the audio test screen: a header, the current volume out of the maximum, and a play button,
 * stacked in a centred column. A back button sits over the column and leaves the screen.
 */
package com.dalbera.testy.ui.tests.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.ui.buttons.BackButton
import app.ui.buttons.LabeledButton
import app.ui.buttons.TextComponents
import app.ui.buttons.headerBar
import app.ui.statusbar.Dimens
import com.dalbera.testy.R

@Composable
fun AudioTest(viewModel: AudioViewModel = hiltViewModel(), navController: NavHostController) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The column fills the screen inside the content padding and centres its children
        // vertically, with a fixed gap between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.contentPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacing, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            headerBar(textRes = R.string.audio_test)
            // The string resource takes two format arguments, the view model's current volume and
            // its maximum, read when this composes.
            TextComponents.plainText(text = stringResource(R.string.audio_volume, viewModel.volume, viewModel.maxVolume))
            // The method reference hands the view model's play straight to the button as its click
            // handler.
            LabeledButton(textRes = R.string.audio_play, onClick = viewModel::play)
        }
        // The Box draws this after the column, so it lies on top of it; popping the back stack
        // returns to the previous screen.
        BackButton { navController.popBackStack() }
    }
}
