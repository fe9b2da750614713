/*
 * Shows a network speed test driven by the view model's uiState, a flow of NetworkTestEvents. Each
 * composition copies the text of Location, PingDone, DownloadProgress and UploadProgress events
 * into remembered strings, which stay on screen until a later event of the same kind replaces
 * them. The middle area shows a Lottie animation picked by the current phase, or a start or
 * restart button when the state is NotStarted or Done. A lifecycle observer gives viewModel.tester
 * a started WorkerThread on create and on resume.
 */
package app.ui.network

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.dalbera.testy.R
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.LabeledButton
import app.ui.statusbar.Dimens
import app.ui.theme.appFonts
import app.ui2.AppUtils
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import speedtest.WorkerThread
import java.util.HashSet

/**
 * Shows an icon and one line of text on a fixed blue container with a white label and icon; the
 * caller's modifier sets padding and alignment.
 */
@Composable
fun InfoRow(modifier: Modifier, text: String, @DrawableRes iconRes: Int) {
    // Disabled chip used only to display the icon and text
    SuggestionChip(
        onClick = {},
        label = {
            SubtitleText(
                modifier = Modifier,
                text = text
            )
        },
        modifier = modifier,
        enabled = false,
        icon = {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null
            )
        },
        shape = MaterialTheme.shapes.large,
        colors = SuggestionChipDefaults.suggestionChipColors(
            containerColor = Color(0xFF0288D1),
            labelColor = Color.White,
            iconContentColor = Color.White
        ),
        elevation = null,
        border = null
    )
}

/**
 * Takes the view model from Hilt by default; navController is used only to pop the back stack from
 * the back button.
 */
@Composable
fun NetworkContent(
    viewModel: SpeedTestViewModel = hiltViewModel(),
    navController: NavHostController
) {
    val context = LocalContext.current

    // Each of the three compositions is loaded from the app's assets and stays null until loading
    // completes; the phase mapping below picks one of them by reference.
    val coinBounce by rememberLottieComposition(
        LottieCompositionSpec.Asset("lottie/coin_bounce.json")
    )

    val location by rememberLottieComposition(
        LottieCompositionSpec.Asset("lottie/location.json")
    )

    val cloud by rememberLottieComposition(
        LottieCompositionSpec.Asset("lottie/cloud.json")
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Removing the observer on dispose, or when the lifecycle owner changes, stops it from
    // starting workers after the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            // Both events start a new WorkerThread (the server list) and overwrite the tester's
            // worker reference. ON_CREATE also replaces the entries with an empty set.
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    viewModel.tester.failedServers = HashSet()
                    viewModel.tester.worker = WorkerThread().also { it.start() }
                }

                Lifecycle.Event.ON_RESUME -> viewModel.tester.worker = WorkerThread().also { it.start() }

                else -> {}
            }
        }
        // A newly added observer is brought up to the owner's current state, so on a screen that
        // is already resumed it gets ON_CREATE and ON_RESUME at once and two workers start right
        // away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // collectAsState recomposes this function on each new event, and the when below reads
    // state.value on every pass.
    val state = viewModel.uiState.collectAsState()

    // The defaults show as labels until the matching event arrives; remember keeps them across
    // recompositions but not after this function leaves composition.
    var locationTextState = remember { mutableStateOf("Host Location:") }
    var pingTextState = remember { mutableStateOf("Ping:") }
    // Empty until the first progress event, so FadeAnimatedVisibility keeps the speed text hidden
    // until then.
    var networkDLSpeedTextState = remember { mutableStateOf("") }
    var networkULSpeedTextState = remember { mutableStateOf("") }
    // Holds the composition that LottieAnimation actually draws; it lags the phase mapping by one
    // recomposition, as traced below.
    var customComposition = remember { mutableStateOf<LottieComposition?>(null) }

    // Assigning the text states here during composition only records the latest event; events
    // without text, such as Start or Done, leave all four strings as they were, so a restart shows
    // the old values until new events arrive.
    when (val s = state.value) {
        is NetworkTestEvents.Location -> locationTextState.value = s.text
        is NetworkTestEvents.PingDone -> pingTextState.value = s.text
        is NetworkTestEvents.DownloadProgress -> networkDLSpeedTextState.value = s.text
        is NetworkTestEvents.UploadProgress -> networkULSpeedTextState.value = s.text
        is NetworkTestEvents.Error -> {
            // stringResource is composable, so it is read here in the composition rather than
            // inside the effect.
            val message = stringResource(id = R.string.no_internet_connection)
            // Once per error, not on every composition
            LaunchedEffect(s) { AppUtils.showToast(context, message) }
        }

        else -> {

        }

    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
            BackButton(
                onBackClick = { navController.popBackStack() },
            )

            // The first chip shows the latest host location text and the second the ping result,
            // both centred in the column.
            InfoRow(
                modifier = Modifier
                    .padding(horizontal = Dimens.screenPadding)
                    .align(Alignment.CenterHorizontally),
                iconRes = R.drawable.ic_cloud,
                text = locationTextState.value
            )

            InfoRow(
                modifier = Modifier
                    .padding(horizontal = Dimens.screenPadding)
                    .align(Alignment.CenterHorizontally),
                iconRes = R.drawable.ic_lightning,
                text = pingTextState.value
            )

            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = Dimens.screenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_cloud_download),
                    contentDescription = null
                )

                // Shows the download speed once its string is non-empty; nothing in this function
                // sets it back to empty, so the text stays visible from then on.
                FadeAnimatedVisibility(visible = networkDLSpeedTextState.value.isNotEmpty()) {
                    SubtitleText(
                        modifier = Modifier,
                        text = networkDLSpeedTextState.value
                    )
                }
            }

            // This spacer and the one below share the leftover height equally, so the animation or
            // button sits centred between the download and upload rows.
            Spacer(modifier = Modifier.weight(1f))

            // NotStarted and Done show the button; every other event, including Error, goes to the
            // animation branch.
            if (state.value !is NetworkTestEvents.NotStarted
                && state.value !is NetworkTestEvents.Done
            ) {
                // Start and Location map to the location animation, ping events to coinBounce,
                // download and upload events to cloud; Error and any other event give null, so
                // that branch draws nothing.
                val composition = when (state.value) {
                    is NetworkTestEvents.Start,
                    is NetworkTestEvents.Location -> location

                    is NetworkTestEvents.PingStarted,
                    is NetworkTestEvents.PingDone -> coinBounce

                    is NetworkTestEvents.DownloadStarted,
                    is NetworkTestEvents.DownloadProgress,
                    is NetworkTestEvents.UploadStarted,
                    is NetworkTestEvents.UploadProgress -> cloud

                    else -> null
                }

                // A null here also covers a composition that has not finished loading, in which
                // case nothing is drawn and customComposition keeps its old value.
                if (composition != null) {
                    customComposition.value?.let {
                        // Draws the stored composition, not the one just picked; during upload the
                        // cloud plays at speed -1, that is in reverse, and forward otherwise,
                        // looping forever.
                        LottieAnimation(
                            composition = it,
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .aspectRatio(1.2f)
                                .align(Alignment.CenterHorizontally),
                            speed = if (state.value is NetworkTestEvents.UploadStarted
                                || state.value is NetworkTestEvents.UploadProgress
                            ) -1f else 1f,
                            iterations = LottieConstants.IterateForever
                        )
                    }

                    // Writing the state only when the reference differs triggers one more
                    // recomposition, in which the animation above switches over. For example,
                    // moving from PingDone to DownloadStarted first draws coinBounce, then this
                    // write makes the next pass draw cloud.
                    if (composition != customComposition.value) {
                        customComposition.value = composition
                    }
                }
            } else {
                // The label reads start_test for NotStarted and restart_test for Done; both call
                // startTest on the view model.
                LabeledButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textRes = if (state.value is NetworkTestEvents.NotStarted) R.string.start_test else R.string.restart_test,
                    onClick = { viewModel.startTest() }
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Unlike the download row, which pads only horizontally, this row is padded on all
            // sides; its text follows the same non-empty rule.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(Dimens.screenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_cloud_upload),
                    contentDescription = null
                )
                FadeAnimatedVisibility(visible = networkULSpeedTextState.value.isNotEmpty()) {
                    SubtitleText(
                        modifier = Modifier,
                        text = networkULSpeedTextState.value
                    )
                }
            }
    }
}

/**
 * Draws text in the theme's onPrimary color with the app font and subtitle size; used for the chip
 * labels and both speed values.
 */
@Composable
fun SubtitleText(
    modifier: Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = Dimens.subtitleTextSize,
        fontFamily = FontFamily(appFonts())
    )
}
