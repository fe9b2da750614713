/*
 * Builds a two-column dashboard grid whose progress ring follows the device battery level reported
 * by system broadcasts. BatteryScreen keeps three remembered state holders and passes setters for
 * them to ShowPowerEvents. ShowPowerEvents maps each power or battery intent to a connected flag,
 * a ChargingState and a level. RegisterPowerReceiver registers one PowerEventReceiver for every
 * action while it is in composition, and ReceiverDisposable unregisters it on disposal. After a
 * state write, recomposition redraws LabeledProgress with the new fraction.
 */
package app.dashboard

import android.content.Intent
import android.os.BatteryManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.ui.buttons.TextComponents
import app.ui.modifiers.withShape
import app.ui.statusbar.Dimens
import app.ui.statusbar.StatusBarColors
import battery.ChargingState
import com.dalbera.testy.R

@Composable
fun BatteryScreen(
    viewModel: DashboardViewModel = viewModel(),
    navController: NavController,
    padding: PaddingValues
) {
    // Each collected view-model flow triggers recomposition when it emits a new value.
    val networkTransports by viewModel.networkTransports.collectAsState()
    val storage by viewModel.storageState.collectAsState()
    val totalMemory by viewModel.totalMemoryState.collectAsState()
    val availableMemory by viewModel.availableMemoryState.collectAsState()
    val totalExternal by viewModel.totalExternalState.collectAsState()
    val availableExternal by viewModel.availableExternalState.collectAsState()
    val downloadSpeed by viewModel.networkDownloadState.collectAsState()
    val uploadSpeed by viewModel.networkUploadState.collectAsState()

    // These holders survive recomposition, so broadcast callbacks running outside composition can
    // write them and cause a redraw. The level stays 0 until a broadcast with valid level extras
    // arrives.
    val isPowerConnected = remember { mutableStateOf(false) }
    val batteryLevel = remember { mutableIntStateOf(0) }
    val state = remember { mutableStateOf(ChargingState.CHARGING_UNPLUGGED) }

    // The setters only write to the remembered holders. The lambdas therefore stay valid even
    // though ShowPowerEvents keeps the ones from the first composition.
    ShowPowerEvents(
        { isPowerConnected.value = it },
        { state.value = it },
        { batteryLevel.intValue = it }
    )

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentPadding = PaddingValues(Dimens.spacing)
    ) {
        item {
            BatteryStatusRow(label = networkTransports.toString(), value = storage.toString())
        }
        item {
            // The level is treated as a 0 to 100 percentage, so a level of 57 fills 0.57 of the
            // ring.
            LabeledProgress(label = totalMemory.toString(), progress = batteryLevel.intValue / 100f)
        }
    }
}


@Composable
fun ShowPowerEvents(
    onPowerChanged: (Boolean) -> Unit,
    onChargingState: (ChargingState) -> Unit,
    onBatteryLevel: (Int) -> Unit
) {
    // The list is rebuilt on each composition but compared by content. The DisposableEffect key in
    // RegisterPowerReceiver therefore stays equal and the receiver is not registered again.
    val actions = listOf(
        Intent.ACTION_POWER_CONNECTED,
        Intent.ACTION_POWER_DISCONNECTED,
        Intent.ACTION_BATTERY_CHANGED,
        Intent.ACTION_BATTERY_OKAY,
        Intent.ACTION_BATTERY_LOW,
        Intent.ACTION_POWER_USAGE_SUMMARY
    )

    // Remembered without keys, so the handler and the callbacks it captures come from the first
    // composition only.
    val onEvent: (Intent) -> Unit = remember {
        Prg@ { it: Intent ->
            if (it.action == null) return@Prg
            // Every handled action reports a power flag, true only for ACTION_POWER_CONNECTED and
            // false for the other five actions, including BATTERY_CHANGED.
            it.action!!.let { type ->
                onPowerChanged.invoke(
                    type == Intent.ACTION_POWER_CONNECTED
                )
            }
            // OKAY and LOW reuse the connected and disconnected states, and the usage summary
            // reuses the changed state.
            when (it.action) {
                Intent.ACTION_POWER_CONNECTED -> onChargingState.invoke(ChargingState.CHARGING_CONNECTED)
                Intent.ACTION_POWER_DISCONNECTED -> onChargingState.invoke(ChargingState.CHARGING_DISCONNECTED)
                Intent.ACTION_BATTERY_CHANGED -> onChargingState.invoke(ChargingState.CHARGING_CHANGED)
                Intent.ACTION_BATTERY_OKAY -> onChargingState.invoke(ChargingState.CHARGING_CONNECTED)
                Intent.ACTION_BATTERY_LOW -> onChargingState.invoke(ChargingState.CHARGING_DISCONNECTED)
                Intent.ACTION_POWER_USAGE_SUMMARY -> onChargingState.invoke(ChargingState.CHARGING_CHANGED)
            }

            // Missing extras default to -1, and the level is passed on only when it is
            // non-negative and the scale is positive. For example, level 57 with scale 100 sends
            // 57 unchanged, because the scale is checked but never divided in.
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level >= 0 && scale > 0) {
                onBatteryLevel(level)
            }
        }
    }

    RegisterPowerReceiver(actions, onEvent)
}

/**
 * The card's height follows from its width and the aspect ratio, so the default 1.1 gives a height
 * of width divided by 1.1. The title text sits above the supplied content.
 */
@Composable
fun ContentCard(
    ratio: Float = 1.1f,
    titleRes: Int,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
            .padding(Dimens.spacing)
    ) {
        TextComponents.resourceTextWithBackground(
            modifier = Modifier.padding(Dimens.spacing),
            textResId = titleRes,
        )
        content()
    }
}

@Composable
fun LabeledProgress(label: String, progress: Float) {
    val colorScheme = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.contentPadding)
    ) {
        TextComponents.plainText(
            modifier = Modifier.padding(bottom = Dimens.spacing),
            text = label,
        )

        // The lambda form reads progress at draw time, and the value is expected in 0..1. The
        // secondary color fills over the primary track.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .withShape(RoundedCornerShape(Dimens.cornerRadius))
                .aspectRatio(1f),
            color = colorScheme.secondary,
            strokeWidth = 0.dp,
            trackColor = colorScheme.primary,
            strokeCap = StrokeCap.Round,
            gapSize = 4.dp
        )
    }
}

/**
 * Lays out a fixed legend row of two icon and text pairs, weighted 0.2 and 0.3 each to fill the
 * width. Below it, label and value split a second row equally.
 */
@Composable
fun BatteryStatusRow(
    label: String,
    value: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.contentPadding)
    ) {
        // Legend row: connected and unplugged icons with their texts
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.spacing)
        ) {
            Icon(
                painter = painterResource(R.drawable.baseline_bolt_24),
                contentDescription = null,
                modifier = Modifier.weight(.2f).alignByBaseline(),
                tint = StatusBarColors.connectedColor
            )
            TextComponents.resourceTextWithBackground(
                modifier = Modifier.weight(.3f).alignByBaseline(),
                textResId = R.string.connected,
            )
            Icon(
                painter = painterResource(R.drawable.baseline_battery_0_bar_24),
                contentDescription = null,
                modifier = Modifier.weight(.2f).alignByBaseline(),
                tint = StatusBarColors.unpluggedColor
            )
            TextComponents.resourceTextWithBackground(
                modifier = Modifier.weight(.3f).alignByBaseline(),
                textResId = R.string.unplugged,
            )
        }

        // Label - value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.spacing)
        ) {
            TextComponents.plainText(
                modifier = Modifier.weight(1f).alignByBaseline(),
                text = label,
                textAlign = TextAlign.Center,
            )
            TextComponents.plainText(
                modifier = Modifier.weight(1f).alignByBaseline(),
                text = value,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun RegisterPowerReceiver(
    actions: List<String>,
    onEvent: (Intent) -> Unit
) {
    val context = LocalContext.current
    // The receiver reads this holder at each broadcast, so it calls the newest onEvent without
    // being registered again.
    val currentOnEvent = rememberUpdatedState(onEvent)

    // The effect restarts, unregistering and then registering again, only when the context or the
    // content of the action list changes.
    DisposableEffect(context, actions) {
        val receiver = PowerEventReceiver(currentOnEvent)
        // One receiver instance is registered once per action, each with a single-action filter,
        // so one unregister call removes it from all of them.
        for (act in actions) {
            context.registerReceiver(
                receiver,
                android.content.IntentFilter(act)
            )
        }
        ReceiverDisposable(context, receiver)
    }
}
