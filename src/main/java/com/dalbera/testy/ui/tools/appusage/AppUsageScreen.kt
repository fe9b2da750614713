/*
 * Lists how long each app was used, once the user has granted usage access. When the screen first
 * composes, it checks the permission and, if granted, asks the view model to load the stats.
 * Without the permission, an error overlay fades in. Its retry launches the usage access contract,
 * and the result both sets the permission state and starts the load. The screen only collects the
 * view model's permission, usage and header flows, so the rows change when the loader publishes a
 * new list.
 */
package com.dalbera.testy.ui.tools.appusage

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.detail.UsageAccessContract
import app.modifiers.screenContainer
import app.ui.buttons.AppIconRow
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.captionText
import app.ui.buttons.headerBar
import app.ui.buttons.showErrorState
import app.ui.statusbar.Dimens
import app.ui2.formatDuration
import com.dalbera.testy.R

/**
 * Back, the title and, while usage access is missing, the error state whose retry opens the usage
 * access settings; with access, the header and a row per app with its time, a tap opening the
 * app's settings.
 */
@Composable
internal fun AppUsageScreen(navController: NavHostController, vm: AppUsageViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val permission by vm.permissionState.collectAsState()
    val usage by vm.usageState.collectAsState()
    val header by vm.headerState.collectAsState()
    // The contract gets the view model's permission check as a lambda. The launcher's callback
    // then receives a boolean for access and loads the stats only when it is true.
    val launcher = rememberLauncherForActivityResult(UsageAccessContract { vm.hasUsagePermission() }) { granted ->
        vm.permissionState.value = granted
        if (granted) vm.loadUsageStats()
    }
    // Keyed on Unit, this runs once when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        vm.permissionState.value = vm.hasUsagePermission()
        if (vm.permissionState.value) vm.loadUsageStats()
    }
    Box(modifier = Modifier.fillMaxSize().screenContainer()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                BackButton { navController.navigateUp() }
                headerBar(
                    modifier = Modifier.padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical),
                    textRes = R.string.app_usage_title
                )
            }
            // Without permission, only the back button and title stay in the list; the overlay
            // below covers the rest.
            if (permission) {
                item {
                    captionText(modifier = Modifier.padding(horizontal = Dimens.paddingHorizontal), text = header)
                }
                // Each AppUsageItem gets one row, in the order usageState holds them.
                items(usage) { app ->
                    AppIconRow(
                        app.appIcon, app.appName.toString(), formatDuration(app.usageTime), 40.dp,
                        PaddingValues(horizontal = Dimens.paddingHorizontal, vertical = Dimens.spacing),
                    ) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package URI points the system app details page at this row's app.
                        intent.data = Uri.fromParts("package", app.appPackage, null)
                        context.startActivity(intent)
                    }
                }
            }
        }
        // The overlay fills the screen and shows exactly while permission is false, so granting
        // access fades it out.
        FadeAnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = !permission) {
            // The contract's input is Unit; a grant comes back through the launcher callback
            // above.
            showErrorState { launcher.launch(Unit) }
        }
    }
}
