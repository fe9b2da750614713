package com.dalbera.testy.ui.tests.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

/** The colours the test fills the display with, in order. */
private val screenColors = listOf(Color.Red, Color.Green, Color.Blue, Color.White, Color.Black)

@Composable
fun ScreenTest(viewModel: ScreenViewModel = hiltViewModel(), navController: NavHostController) {
    val step by viewModel.step.collectAsState()
    // A tap shows the next colour; a tap on the last one ends the test.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(screenColors[step])
            .clickable(interactionSource = null, indication = null) {
                if (step == screenColors.lastIndex) {
                    navController.popBackStack()
                } else {
                    viewModel.step.value = step + 1
                }
            }
    )
}
