/*
 * Builds the sensor screens: a two-column grid of sensor cards and, for a tapped card, a bottom
 * sheet with that sensor's details and a live chart. SensorsScreen keeps the tapped item in local
 * state. While it is set, showSensorDialog gets a view model keyed by the item's name, sets that
 * view model's selection to the device's default sensor of the item's type and registers the view
 * model as the sensor listener. The listener is removed when the sheet is dismissed or leaves
 * composition, and dismissal clears the tapped item, which removes the sheet.
 */
package sensors

import android.content.Context
import android.hardware.SensorManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.dalbera.testy.R
import com.dalbera.testy.data.SensorsListItem
import com.github.mikephil.charting.charts.LineChart
import app.ui.buttons.BackButton
import app.ui.buttons.SectionDivider
import app.ui.buttons.TextComponents
import app.ui.buttons.captionText
import app.ui.buttons.showIconMessage
import app.ui.statusbar.Dimens
import app.ui.network.NetworkColors

/**
 * Shows one item's sensor in a full-height sheet: the header comes from the view model's
 * selection, the info rows from the item, and the chart from the view model's chart data.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showSensorDialog(chartViewModel: SensorChartViewModel = hiltViewModel(), item: SensorsListItem, onDismissRequest: () -> Unit) {
    // getDefaultSensor returns null when the device has no sensor of this type, and then the name
    // header below is skipped.
    val sensor = chartViewModel.sensorManager.getDefaultSensor(item.sensorType)
    // Written on each composition before the listener is registered, so the header names the
    // sensor this sheet listens to.
    chartViewModel.selection.value = sensor
    // Keyed on the sensor: if it changes, the old effect is disposed first, which unregisters the
    // view model, and then it registers for the new sensor.
    DisposableEffect(sensor) {
        // The view model itself is the listener, so this sensor's events reach it at the UI delay
        // rate.
        chartViewModel.sensorManager.registerListener(chartViewModel, sensor, SensorManager.SENSOR_DELAY_UI)
        // Leaving composition without a dismissal, on a rotation say, unregisters it as well
        onDispose { chartViewModel.sensorManager.unregisterListener(chartViewModel) }
    }

    val selectedSensor by chartViewModel.selection.collectAsState()
    // Kept as a State rather than delegated, so it can serve as the key for the chart's update
    // callback below.
    val chartData = chartViewModel.chartData.collectAsState()
    // With partial expansion skipped, the sheet opens straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Closing the sheet unregisters the listener, so sensor updates stop before the caller clears
    // the selection.
    ModalBottomSheet(onDismissRequest = {
            chartViewModel.sensorManager.unregisterListener(chartViewModel)
            onDismissRequest()
        }, sheetState = sheetState
    ) {
        // The navigation bar padding keeps the info rows and the chart clear of the system
        // navigation bar.
        Column(modifier = Modifier.navigationBarsPadding()) {
            selectedSensor?.let { sensor ->
                TextComponents.styledText(
                    Modifier.padding(start = Dimens.itemPadding, end = Dimens.itemPadding, bottom = Dimens.itemPadding),
                    sensor.name,
                )
                SectionDivider()
            }
            // The info rows read from the item, not the current sensor, so they describe the item
            // this sheet was built for.
            val sensorProps = item.info
            showIconMessage(R.string.sensor_vendor, sensorProps.vendor)
            showIconMessage(R.string.sensor_version, sensorProps.version.toString())
            showIconMessage(R.string.sensor_max_range, sensorProps.maxRange.toString())
            showIconMessage(R.string.sensor_resolution, sensorProps.resolution.toString())
            showIconMessage(R.string.sensor_power, sensorProps.power.toString())
            showIconMessage(R.string.sensor_min_delay, sensorProps.minDelay.toString())
            // Remembered so recompositions reuse one factory. AndroidView calls it once to create
            // the chart view, and the cast requires that view to be a LineChart.
            val factory = remember { ChartViewFactory(0) }
            // The update callback is remembered with the State holder as its key, not the holder's
            // value, so a new configurer is built only when that holder changes.
            AndroidView(
                factory = { context: Context -> factory(context) as LineChart },
                modifier = Modifier.fillMaxWidth().height(200.dp).padding(Dimens.contentPadding),
                update = remember(chartData) { ChartViewConfigurer(chartData, 0) },
            )
        }
    }
}

/**
 * The card colours come from the item's colour triple: second for the container, first for the
 * content, third for the border. The fixed 150 dp height keeps the grid's rows even.
 */
@Composable
fun SensorCard(item: SensorsListItem, onClick: () -> Unit) {
    val container = NetworkColors.of(item.colors.second)
    val content = NetworkColors.of(item.colors.first)
    val border = NetworkColors.of(item.colors.third)
    OutlinedCard(
        onClick = onClick,
        modifier = Modifier.padding(Dimens.padding).fillMaxWidth().height(150.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = container, contentColor = content),
        border = BorderStroke(1.dp, border),
    ) {
        Column(
            modifier = Modifier.padding(Dimens.padding).fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription leaves the icon out of accessibility services; the title
            // below names the card.
            Image(painter = painterResource(item.icon), contentDescription = null)
            TextComponents.plainText(Modifier.padding(vertical = Dimens.padding), item.title, TextAlign.Center)
            captionText(text = item.description, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Lists the sensors in a grid and tracks which one has its sheet open.
 */
@Composable
fun SensorsScreen(viewModel: SensorListViewModel = hiltViewModel(), navController: NavHostController) {
    // Plain remember, so the open item does not survive a configuration change or this screen
    // leaving composition.
    val selectionItem = remember { mutableStateOf<SensorsListItem?>(null) }
    val items by viewModel.sensors.collectAsState()

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        contentPadding = PaddingValues(Dimens.padding),
    ) {
        // The back button takes the first cell, so the first sensor card sits beside it in the top
        // row.
        item {
            Box(Modifier, Alignment.TopStart) {
                // Popping the back stack returns to the previous destination.
                BackButton(modifier = Modifier.align(Alignment.CenterStart), onBackClick = { navController.popBackStack() })
            }
        }
        // Tapping a card stores its item, and that composes the sheet below.
        items(items) { item ->
            SensorCard(
                item = item,
                onClick = { selectionItem.value = item },
            )
        }
    }

    // The sheet is composed only while an item is selected; each sensor's sheet has a chart of its own.
    selectionItem.value?.also { item ->
        showSensorDialog(hiltViewModel(key = item.name), item = item, onDismissRequest = { selectionItem.value = null })
    }
}
