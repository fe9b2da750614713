/*
 * Builds the app detail screen in Compose. AppDetailScreen collects the view model's flows, asks
 * it to load the given package, and passes plain values down to AppDetailContent. AppDetailContent
 * lays them out in a three-column grid: a header, category cards, and three info sections. Its
 * local state decides which overlays appear: the app action sheet, the usage-access dialog, or a
 * package sheet for the chosen category. The dialog starts UsageAccessContract through
 * rememberPermissionLauncher, which is given the view model's usage-access check, and a
 * package-removal receiver pops the screen when the shown package goes away.
 */
package app.detail

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.dropUnlessResumed
import androidx.navigation.NavController
import com.dalbera.testy.R
import app.device.AppDetailCategory
import app.device.AppDetailInfo
import app.device.AppDetailedInfo
import app.device.AppItem
import app.device.CategoryType
import app.pkginfo.showPackageSheet
import app.receiver.ReceiverRegistration
import app.sheet.AppSheet
import app.ui.buttons.AlertDialogBox
import app.ui.buttons.BackButton
import app.ui.buttons.IconButton as ActionIconButton
import app.ui.buttons.SectionDivider
import app.ui.buttons.captionText
import app.ui.buttons.headerBar
import app.ui.buttons.keyValueRow
import app.ui.buttons.TextComponents
import app.ui.statusbar.Dimens
import com.dalbera.testy.ui.apps.details.AppDetailsViewModel

/**
 * Draws one grid cell as a card whose height is its width divided by 1.2, with the category's own
 * background colour behind a centred icon, title and optional count. A click reports only the
 * category's appInfoType, so the caller decides what to open.
 */
@Composable
fun CategoryCard(appDetailCategory: AppDetailCategory, color: Color = MaterialTheme.colorScheme.onSecondary, onCategoryClick: (CategoryType) -> Unit) {
    Card(
        onClick = { onCategoryClick(appDetailCategory.appInfoType) },
        modifier = Modifier.fillMaxWidth(1f).aspectRatio(1.2f).padding(Dimens.defaultPadding),
    ) {
        Column(
            modifier = Modifier.background(appDetailCategory.color, RectangleShape).fillMaxSize().padding(Dimens.defaultPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painterResource(appDetailCategory.icon), contentDescription = null,
                tint = color
            )
            TextComponents.tintedResourceText(Modifier.padding(top = Dimens.defaultPadding), appDetailCategory.title, TextAlign.Center, color)
            // A count of -1 hides the caption, while any other value is printed, including 0.
            if (appDetailCategory.count != -1) {
                captionText(text = appDetailCategory.count.toString(), color = color)
            }
        }
    }
}

/**
 * Shows a titled card with one key/value row per item, with each title looked up as a string
 * resource. The onClick callback can only be reached through the warning button, so it does
 * nothing while enabled is true.
 */
@Composable
fun InfoSection(title: Int, listItems: List<AppDetailInfo>, enabled: Boolean, onClick: () -> Unit = {}) {
    Card(modifier = Modifier.padding(Dimens.defaultPadding).fillMaxWidth(1f)) {
        Column(
            modifier = Modifier.fillMaxWidth(1f).padding(bottom = Dimens.defaultPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.fillMaxWidth(1f)) {
                headerBar(Modifier.padding(Dimens.itemPadding), title)
                // The warning button is placed inside the same Box as the header and aligned to
                // its end, so it overlaps the header bar rather than taking a separate row.
                if (!enabled) {
                    IconButton(onClick = onClick, modifier = Modifier.align(Alignment.CenterEnd)) {
                        Icon(Icons.Filled.Warning, contentDescription = null)
                    }
                }
            }
            SectionDivider()
            for (item: AppDetailInfo in listItems) {
                keyValueRow(stringResource(item.title), item.value)
            }
        }
    }
}

@Composable
fun AppDetailContent(modifier: Modifier, info: AppDetailedInfo, categories: List<AppDetailCategory>, generalInfo: List<AppDetailInfo>, storageInfo: List<AppDetailInfo>, paths: List<AppDetailInfo>, usagePermission: Boolean, checkPermission: () -> Boolean, onBackPressed: () -> Unit){
    // The launcher is created unconditionally on every composition, so it exists before the
    // dialog's confirm action calls launch.
    val launcher = rememberPermissionLauncher(checkPermission)
    var showAppSheet by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    // A null value means no package sheet is open; a card click sets it and the sheet's dismiss
    // callback resets it to null.
    var selectedCategory by remember { mutableStateOf<CategoryType?>(null) }

    Box(modifier = modifier) {
        // Items spanning maxLineSpan fill a whole row, so the header and each section take a row
        // of their own, while categories flow three per row. For example, seven categories fill
        // three rows of three, two and two... more precisely, rows of three, three and one.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(Dimens.defaultPadding, Dimens.defaultPadding, Dimens.defaultPadding, Dimens.bottomPadding)
        ) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                AppHeader(info)
            }
            items(categories) { category ->
                CategoryCard(category, onCategoryClick = { selectedCategory = it })
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                InfoSection(R.string.app_info, generalInfo, true)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The storage section's enabled flag comes from usagePermission, so without usage
                // access it shows the warning button, and pressing it opens the permission dialog.
                InfoSection(R.string.storage, storageInfo, usagePermission, onClick = { showPermissionDialog = true })
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                InfoSection(R.string.paths, paths, true)
            }
        }
        // The back and action buttons are drawn after the grid inside the same Box, so they sit on
        // top of the scrolling content.
        BackButton(onBackClick = onBackPressed)
        // Pressing the button toggles the flag, so a second press closes the sheet that the first
        // one opened.
        ActionIconButton(Modifier.align(Alignment.BottomEnd), R.drawable.ic_app_actions, onClick = {
            showAppSheet = !showAppSheet
        })
    }
    // The overlays are composed outside the Box and appear only while their flags are set. Each of
    // them clears its own flag from its dismiss callback.
    if (showAppSheet) {
        // The AppItem is rebuilt from the current info on each recomposition, so the sheet always
        // reflects the latest loaded values.
        val appItem = AppItem(info.appName, info.appIcon, info.appPackage, info.installDate, info.updateDate, info.appSize, info.isSystemApp)
        AppSheet(appItem = appItem, onDismissRequest = { showAppSheet = false })
    }
    if (showPermissionDialog) {
        // Confirming launches the contract, but only onDismissRequest clears showPermissionDialog.
        AlertDialogBox(
            largeIconRes = R.drawable.ic_usage_access,
            title = stringResource(R.string.usage_access_title),
            messageRes = R.string.usage_access_message,
            confirmTextRes = R.string.usage_access_ok,
            dismissTextRes = R.string.usage_access_cancel,
            onConfirm = { launcher.launch(Unit) },
            onDismissRequest = { showPermissionDialog = false }
        )
    }
    // The value is copied to a local val because Kotlin cannot smart-cast a delegated var to
    // non-null.
    val category = selectedCategory
    if (category != null) {
        showPackageSheet(type = category, packageName = info.appPackage) { selectedCategory = null }
    }
}

/**
 * Connects the view model to the content composable and to navigation. Back presses and package
 * removal both pop the back stack.
 */
@Composable
fun AppDetailScreen(viewModel : AppDetailsViewModel = hiltViewModel(), navController: NavController, padding: PaddingValues, packageName: String) {
    // Each collectAsState call recomposes this screen whenever its flow emits a new value.
    val info by viewModel.appInfo.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val generalInfo by viewModel.generalInfo.collectAsState()
    val storageInfo by viewModel.storageInfo.collectAsState()
    val paths by viewModel.pathInfo.collectAsState()
    val usagePermission by viewModel.usagePermission.collectAsState()

    // The lookups run once per package, not on every composition
    LaunchedEffect(packageName) { viewModel.load(packageName) }

    // On return from the settings, checkPermission checks the access again and re-reads the
    // cache and data sizes.
    AppDetailContent(
        modifier = Modifier.fillMaxSize().padding(padding),
        info = info,
        categories = categories,
        generalInfo = generalInfo,
        storageInfo = storageInfo,
        paths = paths,
        usagePermission = usagePermission,
        checkPermission = { viewModel.checkUsageAccess() },
        onBackPressed = { navController.popBackStack() }
    )

    // The first removal broadcast for this package pops this screen, so it does not keep showing
    // details of a package that may no longer exist; a second one finds it no longer resumed.
    val onRemoved = dropUnlessResumed { navController.popBackStack() }
    // Package-removal broadcasts carry a data URI of the form package:<name>, so the
    // scheme-specific part is the bare package name. For a URI package:a.b this part is a.b, and
    // only a match with packageName triggers onRemoved.
    ReceiverRegistration(listOf("android.intent.action.PACKAGE_REMOVED", "android.intent.action.PACKAGE_FULLY_REMOVED")) {
        if (it.data?.schemeSpecificPart == packageName) onRemoved()
    }
}


/**
 * Shows the app icon, name and package/version line, bottom-aligned inside a column 220 dp tall.
 */
@Composable
fun AppHeader(info: AppDetailedInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(1f).height(220.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Plain let is used here instead of ?.let, so a null result still reaches the lambda, and
        // a missing icon falls back to the placeholder drawable.
        info.appIcon?.toBitmap()?.asImageBitmap().let {
            if (it != null) { Image(bitmap = it, contentDescription = null, modifier = Modifier.size(Dimens.iconSize)) } else {
                Image(painterResource(R.drawable.ic_app_placeholder), contentDescription = null, modifier = Modifier.size(Dimens.iconSize)) }
        }
        TextComponents.labelText(text = info.appName.toString(), modifier = Modifier.padding(top = Dimens.itemPadding), textAlign = TextAlign.Center)
        // For package a.b with version name 1.0, the caption reads "a.b (1.0)".
        captionText(
            text = "${info.appPackage} (${info.appVersionName})",
            modifier = Modifier.padding(bottom = Dimens.defaultPadding),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Wraps UsageAccessContract around the given check function. The launcher's Boolean result is
 * dropped, so the screen sees permission changes only through the usagePermission state it
 * collects.
 */
@Composable
fun rememberPermissionLauncher(checkResult: () -> Boolean): ManagedActivityResultLauncher<Unit, Boolean> {
    val contract = UsageAccessContract(checkResult)

    return rememberLauncherForActivityResult(
        contract = contract,
        onResult = {}
    )
}
