/*
 * Shows the device information screen: a two-column grid of category cards built from the view
 * model's feature list, where tapping a card opens a modal bottom sheet with that category's
 * details. Each view model flow is collected into Compose State in showMainScreen and handed to a
 * section composable, either as a plain value or as the State holder itself. The chosen feature is
 * kept in local state, and its title resource decides which section fills the sheet. Most sections
 * are a title, a divider and label/value rows drawn by showIconMessage. The CPU and storage
 * sections also host line and pie charts through AndroidView, and both charts share the styling in
 * styleChart.
 */
package app.device.info

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.BasicInfo
import app.device.CpuCoreInfo
import app.device.CpuInfo
import app.device.InfoFeature
import app.device.NetworkInfo
import app.device.OsInfo
import app.device.SensorInfo
import app.device.StorageInfo
import app.ui.buttons.BackButton
import app.ui.buttons.SectionDivider
import app.ui.buttons.captionText
import app.ui.buttons.headerBar
import app.ui.buttons.largeResourceTitle
import app.ui.buttons.showIconMessage
import app.ui.statusbar.AppColors
import app.ui.statusbar.Dimens
import battery.BatteryContent
import battery.ObserveBatteryChanges
import battery.getBatteryIconRes
import battery.getChargingIconRes
import com.dalbera.testy.R
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet

/**
 * Draws a transparent title, a divider, then nine rows that each pair a label resource with one
 * BasicInfo value, in a fixed order, and ends with a small spacer.
 */
@Composable
fun showBasicSection(basicInfo: BasicInfo) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        largeResourceTitle(
            modifier = Modifier
                .padding(Dimens.mediumPadding),
            resId = R.string.deviceInfoCategoryBasic,
            color = Color.Transparent,
        )
        // Every section uses this divider to separate its title from its rows.
        SectionDivider()
        showIconMessage(
            R.string.deviceInfoBrand,
            basicInfo.brand
        )
        showIconMessage(
            R.string.deviceInfoModel,
            basicInfo.model
        )
        showIconMessage(
            R.string.deviceInfoDevice,
            basicInfo.device
        )
        showIconMessage(
            R.string.deviceInfoBoard,
            basicInfo.board
        )
        showIconMessage(
            R.string.deviceInfoHardware,
            basicInfo.hardware
        )
        showIconMessage(
            R.string.deviceInfoAndroid,
            basicInfo.android
        )
        showIconMessage(
            R.string.deviceInfoCpu,
            basicInfo.cpu
        )
        showIconMessage(
            R.string.deviceInfoResolution,
            basicInfo.resolution
        )
        showIconMessage(
            R.string.deviceInfoCamera,
            basicInfo.camera
        )
        // The trailing spacer leaves a gap before the sheet's own bottom spacing.
        Spacer(modifier = Modifier.height(Dimens.smallPadding))
    }
}

/**
 * Same layout as the basic section, but the title sits in a row that can also hold the active
 * connection's icon.
 */
@Composable
fun showConnectivitySection(networkInfo: NetworkInfo) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            largeResourceTitle(
                modifier = Modifier
                    .padding(Dimens.mediumPadding),
                resId = R.string.deviceInfoCategoryConnectivity,
                color = Color.Transparent,
            )
            // The weighted spacer takes all leftover width, which pushes the icon to the end of
            // the row instead of next to the title.
            Spacer(modifier = Modifier.weight(1f))
            // When icon is null nothing is drawn, and the row holds only the title.
            networkInfo.icon?.let {
                Icon(
                    modifier = Modifier
                        .padding(Dimens.mediumPadding),
                    painter = painterResource(it),
                    contentDescription = null,
                )
            }
        }
        SectionDivider()
        // Four rows follow, one each for WiFi, Bluetooth, GPS and NFC.
        showIconMessage(
            R.string.deviceInfoWiFi,
            networkInfo.wifi
        )
        showIconMessage(
            R.string.deviceInfoBluetooth,
            networkInfo.bluetooth
        )
        showIconMessage(
            R.string.deviceInfoGPS,
            networkInfo.gps
        )
        showIconMessage(
            R.string.deviceInfoNFC,
            networkInfo.nfc
        )
        Spacer(modifier = Modifier.height(Dimens.smallPadding))
    }
}

/**
 * Shows the CPU sheet: fixed rows, an optional temperature row, a four-column grid of per-core
 * cells and a line chart.
 */
@Composable
fun showCpuSection(
    cpuInfo: State<CpuInfo>,
    lines: State<List<LineDataSet>>,
    cores: State<List<CpuCoreInfo>>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        largeResourceTitle(
            modifier = Modifier
                .padding(Dimens.mediumPadding),
            resId = R.string.deviceInfoCategoryCpu,
            color = Color.Transparent,
        )
        SectionDivider()
        // Reading the value once here subscribes this section to CPU info changes and makes every
        // row use the same snapshot.
        val cpuData = cpuInfo.value
        showIconMessage(
            R.string.deviceInfoArc,
            cpuData.architecture
        )
        showIconMessage(
            R.string.deviceInfoCpu,
            cpuData.model
        )
        showIconMessage(
            R.string.deviceInfoProcessor,
            cpuData.type
        )
        // A null temperature leaves out the whole row rather than showing an empty value.
        cpuData.temp?.let {
            showIconMessage(
                R.string.deviceInfoTemperature,
                it
            )
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Four fixed columns place entries row by row, so 8 entries make 2 full rows and 6
            // entries leave the second row half filled.
            // A box in the core's colour with its name over its frequency
            items(cores.value) { core ->
                Column(
                    modifier = Modifier
                        .padding(Dimens.padding)
                        .aspectRatio(1f)
                        .background(Color(core.color), CardDefaults.shape)
                        .padding(Dimens.padding)
                ) {
                    // The name uses the card content colour and the frequency the subtitle colour,
                    // on top of the background taken from core.color.
                    Text(text = core.name, color = AppColors.cardContent)
                    Text(text = core.frequency, color = AppColors.cardSubtitle)
                }
            }
        }
        // The factory creates the LineChart once. Because update reads lines.value, it runs
        // again whenever that value changes.
        AndroidView(
            factory = {
                LineChart(it).apply {
                    // A zero-length X animation means the chart appears without animating in.
                    animateX(0)
                    // The shared styling is applied first, and the axis colours come after it
                    // because only a line chart has these axes, so they cannot live in styleChart.
                    styleChart(this)
                    // The context here is the chart view's own context, which the LineChart
                    // constructor received from the factory.
                    val white = ContextCompat.getColor(context, R.color.white)
                    xAxis.textColor = white
                    axisLeft.textColor = white
                    axisRight.textColor = white
                }
            },
            modifier = Modifier
                .padding(Dimens.chartPadding)
                .fillMaxWidth()
                .aspectRatio(1.2f),
            update = { chart ->
                chart.description = Description().apply { text = "" }
                chart.data = LineData(lines.value)
                chart.invalidate()
            }
        )
    }
}

/**
 * Shows one category tile. The icon uses iconRes, the title row uses titleRes and the
 * subtitle row uses descriptionRes.
 */
@Composable
fun showInfoCard(
    containerColor: Color,
    iconRes: Int,
    titleRes: Int,
    descriptionRes: Int,
    onClickAction: () -> Unit
) {
    // The Card takes onClick directly, so the whole tile is the touch target, and aspectRatio(1f)
    // keeps every tile square within its grid cell.
    Card(
        onClick = onClickAction,
        modifier = Modifier
            .aspectRatio(1f)
            .padding(Dimens.smallPadding),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = AppColors.cardContent,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.mediumPadding)
        ) {
            // The icon height is fixed by Dimens.cardIconSize, so every tile's icon has the same
            // height whatever the drawable's size.
            Icon(
                modifier = Modifier
                    .padding(horizontal = Dimens.mediumPadding, vertical = Dimens.smallPadding)
                    .height(Dimens.cardIconSize),
                painter = painterResource(iconRes),
                contentDescription = null,
            )
            // The title is passed as a resource id, and headerBar resolves it itself.
            headerBar(
                modifier = Modifier
                    .padding(horizontal = Dimens.mediumPadding),
                textRes = titleRes,
            )
            // The subtitle is resolved here with stringResource because captionText takes a plain
            // string.
            captionText(
                modifier = Modifier
                    .padding(horizontal = Dimens.mediumPadding),
                text = stringResource(descriptionRes),
                color = AppColors.cardSubtitle,
            )
        }
    }
}

/**
 * Collects every view model flow, observes battery changes, draws the card grid and opens the
 * detail sheet for whichever feature is selected.
 */
@Composable
fun showMainScreen(viewModel: DeviceInfoViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Each collectAsState call subscribes for as long as this composable stays in composition, and
    // a holder's value is read only where it is used.
    val features = viewModel.featuresState.collectAsState()
    val basicInfo = viewModel.basicInfoState.collectAsState()
    val batteryCapacity = viewModel.batteryCapacityState.collectAsState()
    val networkInfo = viewModel.connectivityState.collectAsState()
    val cpuInfo = viewModel.socState.collectAsState()
    val cores = viewModel.coresState.collectAsState()
    val cpuLines = viewModel.cpuChartState.collectAsState()
    val displayInfo = viewModel.displayInfoState.collectAsState()
    val osInfo = viewModel.osInfoState.collectAsState()
    val sensorInfo = viewModel.sensorInfoState.collectAsState()
    val storageInfo = viewModel.storageState.collectAsState()
    val storagePie = viewModel.storagePieState.collectAsState()
    // The colour array is read from resources on each recomposition and must hold at least one
    // entry, because index % size throws ArithmeticException when size is zero.
    val cardColors = LocalContext.current.resources.getIntArray(R.array.deviceInfoEntries)
    // This is local UI state filled only by ObserveBatteryChanges below, so it is separate from
    // the view model's battery capacity.
    val charging = remember {
        mutableStateOf(false)
    }
    val batteryLevel = remember {
        // Until the first battery report arrives, the level stays -1 and is passed unchanged to
        // the icon functions.
        mutableIntStateOf(-1)
    }
    // Null means no sheet is shown. Any non-null feature opens the sheet for that feature.
    val selectedFeature = remember {
        mutableStateOf<InfoFeature?>(null)
    }
    // Keying on Unit runs this once when the screen enters composition, not on recompositions, and
    // loads display info with the current context.
    LaunchedEffect(Unit) {
        viewModel.getDisplayInfo(context)
    }
    // Each battery report overwrites the charging flag and the level. The charger's state is
    // ignored.
    ObserveBatteryChanges(
        onBatteryChange = { isCharging, _, level ->
            charging.value = isCharging
            batteryLevel.intValue = level
        }
    )
    // Two fixed columns give two tiles per row, so five features fill three rows and leave the
    // last one half empty.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(top = Dimens.topPadding),
        contentPadding = PaddingValues(Dimens.smallPadding),
    ) {
        // The index is used only for the colour: with four colours, the item at index 5 gets 5 % 4
        // = 1, the second colour.
        itemsIndexed(features.value) { index, item ->
            showInfoCard(
                // card colours cycle through the colour array
                containerColor = Color(cardColors[index % cardColors.size]),
                // The battery card follows the charging state and level; the connectivity card
                // shows the active connection's icon when there is one.
                iconRes = when (item) {
                    // Charging chooses between two icon families, and both are keyed by the same
                    // battery level.
                    InfoFeature.BATTERY -> if (charging.value) {
                        getChargingIconRes(batteryLevel.intValue)
                    } else {
                        getBatteryIconRes(batteryLevel.intValue)
                    }
                    // The Elvis operator falls back to the feature's own icon when there is no
                    // active connection icon.
                    InfoFeature.CONNECTIVITY -> networkInfo.value.icon ?: item.iconRes
                    else -> item.iconRes
                },
                titleRes = item.titleRes,
                descriptionRes = item.descriptionRes,
                onClickAction = { selectedFeature.value = item }
            )
        }
        // Room below the last row
        item(span = { GridItemSpan(maxLineSpan) }) {
            // maxLineSpan makes this spacer take a whole row, so it sits below both columns
            // instead of beside the last tile.
            Spacer(Modifier.height(Dimens.gridBottomSpacing))
        }
    }
    // The sheet stays in composition while a feature is selected. Dismissing it sets the state
    // back to null, which removes it.
    selectedFeature.value?.let { item ->
        showInfoSheet(
            onDismiss = { selectedFeature.value = null },
        ) {
            // The branch is chosen by titleRes, not by the enum value. A feature whose title
            // matches no branch opens a sheet that holds only the bottom spacer.
            when (item.titleRes) {
                // Basic and connectivity get plain values read here, so a change to them
                // recomposes this sheet content.
                R.string.deviceInfoCategoryBasic -> showBasicSection(basicInfo.value)
                R.string.deviceInfoCategoryConnectivity -> showConnectivitySection(networkInfo.value)
                // The State holders are passed instead of their values so that the reads happen
                // inside showCpuSection, and a change to the lines or the cores recomposes only
                // that section.
                R.string.deviceInfoCategoryCpu -> showCpuSection(cpuInfo, cpuLines, cores)
                // The system section also takes a plain value, so its reads happen in this lambda.
                R.string.deviceInfoCategorySystem -> showSystemSection(osInfo.value)
                // The sensor snapshot is read here as well, and a new SensorInfo recomposes the
                // whole list.
                R.string.deviceInfoSensors -> showSensorsSection(sensorInfo.value)
                // Both holders are passed as State so that the storage rows and the pie chart read
                // their current values inside showStorageSection.
                R.string.deviceInfoStorage -> showStorageSection(storageInfo, storagePie)
                // The battery sheet shows the view model's capacity value, not the level observed
                // locally for the card icon.
                R.string.deviceInfoBattery -> BatteryContent(batteryCapacity.value)
            }
        }
    }
}

/**
 * Layers the back button over the main screen inside a box padded for the system bars.
 */
@Composable
fun DeviceInfoScreen(navController: NavHostController) {
    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // Because visible is always true, this content is never hidden.
        AnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = true,
            content = { showMainScreen() }
        )
        // navigateUp pops this destination from the navigation stack.
        BackButton(onBackClick = { navController.navigateUp() })
    }
}

/**
 * Wraps any section in a modal bottom sheet padded above the navigation bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showInfoSheet(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // onDismissRequest fires when the user swipes the sheet down or taps outside it. The caller
    // has to clear its own selection, or the sheet stays open.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.navigationBarsPadding(),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // The section composable renders here, so the sheet's height follows its content.
        content()
        // Keeps the content above the sheet's bottom edge
        Spacer(Modifier.height(Dimens.sheetBottomSpacing))
    }
}

/**
 * Uses the same header layout as connectivity but draws the OS icon with Image, which keeps the
 * drawable's own colours because Image does not tint the way Icon does.
 */
@Composable
fun showSystemSection(osInfo: OsInfo) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            largeResourceTitle(
                modifier = Modifier
                    .padding(Dimens.mediumPadding),
                resId = R.string.deviceInfoCategorySystem,
                color = Color.Transparent,
            )
            Spacer(modifier = Modifier.weight(1f))
            // A null osIcon leaves the header with only its title.
            osInfo.osIcon?.let {
                Image(
                    modifier = Modifier
                        .padding(horizontal = Dimens.mediumPadding)
                        .height(Dimens.imageSize),
                    painter = painterResource(it),
                    contentDescription = null,
                )
            }
        }
        SectionDivider()
        // Six rows follow: Android version, SDK, device id, secure id, build id and WebView.
        showIconMessage(
            R.string.deviceInfoAndroid,
            osInfo.android
        )
        showIconMessage(
            R.string.deviceInfoAndroidSdk,
            osInfo.androidSdk
        )
        showIconMessage(
            R.string.deviceInfoDevice,
            osInfo.deviceId
        )
        showIconMessage(
            R.string.deviceInfoSecureDevice,
            osInfo.androidSecureId
        )
        showIconMessage(
            R.string.deviceInfoBuild,
            osInfo.buildId
        )
        showIconMessage(
            R.string.deviceInfoWebView,
            osInfo.webView
        )
    }
}

/**
 * Draws a title, a divider and twenty sensor rows in a fixed order, with no trailing spacer.
 */
@Composable
fun showSensorsSection(sensorInfo: SensorInfo) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        largeResourceTitle(
            modifier = Modifier
                .padding(Dimens.mediumPadding),
            resId = R.string.deviceInfoSensors,
            color = Color.Transparent,
        )
        SectionDivider()
        // Each value is shown as it arrives in SensorInfo, and this composable does no formatting.
        showIconMessage(
            R.string.deviceInfoAccelerometer,
            sensorInfo.acceleration
        )
        showIconMessage(
            R.string.deviceInfoAmbientTemperature,
            sensorInfo.temperature
        )
        showIconMessage(
            R.string.deviceInfoGameRotationVector,
            sensorInfo.gameRotationVector
        )
        showIconMessage(
            R.string.deviceInfoGeomagneticRotationVector,
            sensorInfo.geomagneticRotationVector
        )
        showIconMessage(
            R.string.deviceInfoGravity,
            sensorInfo.gravity
        )
        showIconMessage(
            R.string.deviceInfoGyro,
            sensorInfo.gyroscope
        )
        showIconMessage(
            R.string.deviceInfoGyroUncalibrated,
            sensorInfo.uncalibratedGyroscope
        )
        showIconMessage(
            R.string.deviceInfoLight,
            sensorInfo.light
        )
        showIconMessage(
            R.string.deviceInfoLinearAcceleration,
            sensorInfo.linearAcceleration
        )
        showIconMessage(
            R.string.deviceInfoMagneticField,
            sensorInfo.magneticField
        )
        showIconMessage(
            R.string.deviceInfoMagneticFieldUncalibrated,
            sensorInfo.uncalibratedMagnetometer
        )
        showIconMessage(
            R.string.deviceInfoOrientation,
            sensorInfo.orientation
        )
        showIconMessage(
            R.string.deviceInfoBarometerTitle,
            sensorInfo.pressure
        )
        showIconMessage(
            R.string.deviceInfoProximity,
            sensorInfo.proximity
        )
        showIconMessage(
            R.string.deviceInfoHumidity,
            sensorInfo.humidity
        )
        showIconMessage(
            R.string.deviceInfoRotationVector,
            sensorInfo.rotationVector
        )
        showIconMessage(
            R.string.deviceInfoSignificantMotion,
            sensorInfo.significantMotion
        )
        showIconMessage(
            R.string.deviceInfoStepCounter,
            sensorInfo.stepCounter
        )
        showIconMessage(
            R.string.deviceInfoStepDetector,
            sensorInfo.stepDetector
        )
        showIconMessage(
            R.string.deviceInfoHeartRate,
            sensorInfo.heartRate
        )
    }
}

/**
 * Takes State holders rather than values, so the reads of storage and pie data happen inside this
 * section.
 */
@Composable
fun showStorageSection(
    storage: State<StorageInfo>,
    pie: State<PieDataSet>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        largeResourceTitle(
            modifier = Modifier
                .padding(Dimens.mediumPadding),
            resId = R.string.deviceInfoStorage,
            color = Color.Transparent,
        )
        SectionDivider()
        // Reading the value once gives the RAM, internal and SD card rows one consistent snapshot.
        val storageData = storage.value
        showIconMessage(
            R.string.deviceInfoRamSize,
            storageData.ram
        )
        showIconMessage(
            R.string.deviceInfoRomSize,
            storageData.internal
        )
        showIconMessage(
            R.string.deviceInfoSdCardSize,
            storageData.external
        )
        // The PieChart is created once. Because update reads pie.value, it runs again when the pie
        // data changes, and invalidate() makes the chart redraw.
        AndroidView(
            factory = {
                PieChart(it).apply {
                    // The 700 ms X animation is started only in the factory, so later data updates
                    // through update do not animate again.
                    animateX(700)
                    // A transparent hole lets the sheet's background show through the centre of
                    // the pie.
                    setHoleColor(android.graphics.Color.TRANSPARENT)
                    // The shared styling is applied after the hole colour. Only legend,
                    // description and no-data colours are set, so the hole colour is not
                    // overwritten.
                    styleChart(this)
                }
            },
            modifier = Modifier
                .padding(Dimens.chartPadding)
                .fillMaxWidth()
                .aspectRatio(1.2f),
            update = { chart ->
                chart.description = Description().apply { text = "" }
                chart.data = PieData(pie.value)
                chart.invalidate()
            }
        )
    }
}

/** White legend and description with circle forms; the no-data text in its own colour. */
private fun styleChart(chart: Chart<*>) {
    // The colour is resolved from the chart view's own context, so this works for both chart
    // types.
    val white = ContextCompat.getColor(chart.context, R.color.white)
    chart.legend.textColor = white
    // Circle legend forms with word wrapping let long labels wrap inside the chart width instead
    // of running off the edge.
    chart.legend.form = Legend.LegendForm.CIRCLE
    chart.legend.isWordWrapEnabled = true
    chart.description.textColor = white
    // The no-data text is drawn while the chart has no data set, and it uses its own colour rather
    // than white.
    chart.setNoDataTextColor(ContextCompat.getColor(chart.context, R.color.chart_no_data))
}
