package app.detail

import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.R
import app.device.AppDetailCategory
import app.device.AppDetailInfo
import app.device.AppDetailedInfo
import app.device.AppItem
import app.device.CategoryType
import app.pkginfo.showPackageSheet
import app.receiver.ReceiverRegistration
import app.sheet.ActionItem
import app.ui.buttons.ActionIconButton
import app.ui.buttons.BackButton
import app.ui.buttons.SectionDivider
import app.ui.buttons.captionText
import app.ui.buttons.headerBar
import app.ui.buttons.keyValueRow
import app.ui.buttons.showAlertDialog
import app.ui.buttons.styledText
import app.ui.buttons.tintedResourceIcon
import app.ui.statusbar.Dimens
import app.ui.theme.toColor
import app.util.formatFileSize
import app.util.toListOrEmpty
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun CategoryCard(appDetailCategory: AppDetailCategory, color: Color = MaterialTheme.colorScheme.onSecondary, onCategoryClick: (CategoryType) -> Unit) {
    Card(
        onClick = { onCategoryClick(appDetailCategory.category) },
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
            tintedResourceIcon(Modifier.padding(top = Dimens.defaultPadding), appDetailCategory.title, tint = color)
            // A count of -1 hides the caption; any other value, including 0, is shown. The
            // manifest card passes 1, so it always shows "1".
            if (appDetailCategory.count != -1) {
                captionText(text = appDetailCategory.count.toString(), tint = color)
            }
        }
    }
}

@Composable
fun InfoSection(title: Int, listItems: List<AppDetailInfo>, enabled: Boolean, onClick: () -> Unit = {}) {
    Card(modifier = Modifier.padding(Dimens.defaultPadding).fillMaxWidth(1f)) {
        Column(
            modifier = Modifier.fillMaxWidth(1f).padding(bottom = Dimens.defaultPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.fillMaxWidth(1f)) {
                headerBar(Modifier.padding(Dimens.itemPadding), title)
                // The warning button appears only when the section is not enabled, so onClick is
                // never reachable for enabled sections. For storage, enabled is the usage-access
                // state, and tapping opens the permission dialog.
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
fun AppDetailContent(modifier: Modifier, info: AppDetailedInfo, categories: List<AppDetailCategory>, otherInfo: List<AppDetailInfo>, cacheSize: List<AppDetailInfo>, paths: List<AppDetailInfo>, usagePermission: Boolean, checkPermission: () -> Boolean, onBackPressed: () -> Unit){
    val launcher = rememberPermissionLauncher(checkPermission)
    var showAppSheet by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    var selectedCategory by remember { mutableStateOf<CategoryType?>(null) }

    Box(modifier = modifier) {
        // Three fixed columns. The header and info sections span a full row via maxLineSpan, while
        // each category card takes one cell.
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
                InfoSection(R.string.app_info, otherInfo, true)
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                InfoSection(R.string.storage, cacheSize, usagePermission, onClick = { showPermissionDialog = true })
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                InfoSection(R.string.paths, paths, true)
            }
        }
        // These are drawn after the grid inside the Box, so they sit on top of the scrolled
        // content.
        BackButton(onClick = onBackPressed)
        // Toggles the sheet; its own dismiss also sets it back to false.
        ActionIconButton(Modifier.align(Alignment.BottomEnd), 2131231059, onClick = {
            showAppSheet = !showAppSheet
        })
    }
    if (showAppSheet) {
        // Rebuilt from the loaded info on every composition while the sheet is open.
        val appItem = AppItem(info.appName, info.appIcon, info.appPackage, info.installDate, info.updateDate, info.size, info.isSystemApp)
        ActionItem(focused = null, appItem = appItem, onDismiss = { showAppSheet = false })
    }
    if (showPermissionDialog) {
        showAlertDialog(
            title = 2131952579,
            icon = 2131231288,
            message = 2131952270,
            okTitle = 2131951964,
            cancelTitle = 2131951926,
            onOkAction = { launcher.launch(Unit) },
            onCancelAction = { showPermissionDialog = false }
        )
    }
    // A local copy lets the compiler smart-cast; the delegated var itself cannot be smart-cast to
    // non-null.
    val category = selectedCategory
    if (category != null) {
        // Closing the sheet clears the selection, which removes the sheet on the next composition.
        showPackageSheet(null, category, info.appPackage) { selectedCategory = null }
    }
}

@Composable
fun AppDetailScreen(viewModel : DetailViewModel = hiltViewModel(), navController: NavController, padding: PaddingValues, packageName: String) {
    val info by viewModel.appInfo.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val otherInfo by viewModel.generalInfo.collectAsState()
    val cacheSize by viewModel.storageInfo.collectAsState()
    val paths by viewModel.pathInfo.collectAsState()
    val usagePermission by viewModel.usagePermission.collectAsState()

    // Whether this app holds the usage access permission
    val packageHelper = viewModel.packageHelper
    val isUsagePermissionGranted = try {
        val manager = packageHelper.packageManager
        val context: Context = packageHelper.context
        // This checks the viewer app's own package, not the package being shown, because usage
        // access belongs to the caller.
        val applicationInfo = manager.getApplicationInfo(context.applicationContext.packageName, 0)
        val appOps = context.applicationContext.getSystemService(AppOpsManager::class.java)
        // From API 29 the string-op check is unsafeCheckOpNoThrow; older levels use checkOpNoThrow
        // with the same op name.
        val mode = if (Build.VERSION.SDK_INT >= 29) {
            appOps.unsafeCheckOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName)
        } else {
            appOps.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName)
        }
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and the others all mean
        // no access.
        mode == AppOpsManager.MODE_ALLOWED
    } catch (e: PackageManager.NameNotFoundException) {
        // A missing own package is treated as no access, so the storage warning shows.
        false
    }
    viewModel.usagePermission.value = isUsagePermissionGranted

    val repository = viewModel.repository
    // On any lookup failure detail is null, nothing below is written, and the screen keeps
    // rendering whatever the ViewModel flows already hold.
    val detail: AppDetailedInfo? = try {
        val manager = repository.packageHelper.packageManager
        val applicationInfo = manager.getApplicationInfo(packageName, 0)
        val packageInfo = manager.getPackageInfo(packageName, 134239679)
        val applicationLabel = manager.getApplicationLabel(applicationInfo)
        val applicationIcon = manager.getApplicationIcon(applicationInfo)
        // A null versionName becomes empty so the header reads "pkg ()" rather than "pkg (null)".
        val versionName = packageInfo.versionName ?: ""
        val firstInstallTime = manager.getPackageInfo(applicationInfo.packageName, 0).firstInstallTime
        val lastUpdateTime = manager.getPackageInfo(applicationInfo.packageName, 0).lastUpdateTime
        // Only the file at publicSourceDir is measured. File.length() returns 0 when the file is
        // missing or unreadable.
        val length = File(applicationInfo.publicSourceDir).length()
        // With no signing info the certificate list is simply empty.
        val signingCertificateHistory = packageInfo.signingInfo?.signingCertificateHistory ?: emptyArray<Signature>()
        // System apps and updated system apps
        val isSystemApp = (applicationInfo.flags and 0x81) > 0
        AppDetailedInfo(
            applicationLabel,
            applicationIcon,
            packageName,
            versionName,
            packageInfo.longVersionCode,
            packageInfo.installLocation,
            applicationInfo.minSdkVersion,
            applicationInfo.targetSdkVersion,
            applicationInfo.uid.toString(),
            Date(firstInstallTime),
            Date(lastUpdateTime),
            length,
            applicationInfo.sourceDir,
            applicationInfo.dataDir,
            applicationInfo.deviceProtectedDataDir,
            applicationInfo.nativeLibraryDir,
            isSystemApp,
            toListOrEmpty(packageInfo.requestedPermissions),
            toListOrEmpty(packageInfo.activities),
            toListOrEmpty(packageInfo.services),
            toListOrEmpty(packageInfo.receivers),
            toListOrEmpty(packageInfo.providers),
            toListOrEmpty(packageInfo.reqFeatures),
            toListOrEmpty(signingCertificateHistory)
        )
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        null
    } catch (e: RuntimeException) {
        e.printStackTrace()
        null
    }

    if (detail != null) {
        viewModel.appInfo.value = detail
        // Colours are picked by fixed index per category (0 to 6), not by position in the built
        // list. The array must hold at least 7 entries or colors[6] throws.
        val colors = repository.resourceProvider.getIntArray(2130903045)
        // Categories with no entries are left out. The manifest card is always added last, so a
        // loaded app never yields an empty list.
        viewModel.categories.value = buildList {
            if (detail.permissions.isNotEmpty()) {
                add(AppDetailCategory(2131231171, 2131952029, detail.permissions.size, toColor(colors[0]), CategoryType.PERMISSIONS))
            }
            if (detail.activities.isNotEmpty()) {
                add(AppDetailCategory(2131231252, 2131951893, detail.activities.size, toColor(colors[1]), CategoryType.ACTIVITIES))
            }
            if (detail.services.isNotEmpty()) {
                add(AppDetailCategory(2131231246, 2131952054, detail.services.size, toColor(colors[2]), CategoryType.SERVICES))
            }
            if (detail.receivers.isNotEmpty()) {
                add(AppDetailCategory(2131231098, 2131952036, detail.receivers.size, toColor(colors[3]), CategoryType.RECEIVERS))
            }
            if (detail.providers.isNotEmpty()) {
                add(AppDetailCategory(2131231218, 2131952033, detail.providers.size, toColor(colors[4]), CategoryType.PROVIDERS))
            }
            if (detail.features.isNotEmpty()) {
                add(AppDetailCategory(2131231136, 2131951958, detail.features.size, toColor(colors[5]), CategoryType.GROUPS))
            }
            add(AppDetailCategory(2131231177, 2131951983, 1, toColor(colors[6]), CategoryType.MANIFEST))
        }

        val androidVersions = repository.androidVersions
        val minSdk = detail.minSdk
        val targetSdk = detail.targetSdk
        viewModel.generalInfo.value = listOf(
            AppDetailInfo(2131952012, detail.appPackage),
            AppDetailInfo(2131952111, detail.versionCode.toString()),
            AppDetailInfo(2131951989, "Android " + androidVersions.versionName(minSdk) + " (" + minSdk + ")"),
            AppDetailInfo(2131952094, "Android " + androidVersions.versionName(targetSdk) + " (" + targetSdk + ")"),
            AppDetailInfo(2131952101, detail.uid),
            AppDetailInfo(2131951970, SimpleDateFormat("dd MMMM yyyy (HH:mm:ss)", Locale.getDefault()).format(detail.installDate)),
            AppDetailInfo(2131952106, SimpleDateFormat("dd MMMM yyyy (HH:mm:ss)", Locale.getDefault()).format(detail.updateDate))
        )

        viewModel.storageInfo.value = buildList {
            val size = detail.size
            val readableSize = formatFileSize(size)
            // Groups digits in threes, then commas become spaces. For example, 1234567 gives
            // "1,234,567" and then "1 234 567". Where the locale's grouping separator is not a
            // comma, the replace leaves the text unchanged.
            val exactSize = DecimalFormat("###,###,###,###,###", DecimalFormatSymbols(Locale.getDefault())).format(size)
            add(AppDetailInfo(2131951902, "$readableSize (${exactSize.replace(",", " ")} B)"))
            // Any failure, including the SecurityException thrown without usage access, reports 0
            // for both cache and data instead of failing the section.
            val (cacheBytes, dataBytes) = try {
                val applicationInfo = repository.packageHelper.packageManager.getApplicationInfo(detail.appPackage, 0)
                val stats = repository.packageHelper.context.applicationContext
                    .getSystemService(StorageStatsManager::class.java)
                    .queryStatsForPackage(StorageManager.UUID_DEFAULT, applicationInfo.packageName, Process.myUserHandle())
                Pair(stats.cacheBytes, stats.dataBytes)
            } catch (e: Exception) {
                Pair(0L, 0L)
            }
            add(AppDetailInfo(2131951924, formatFileSize(cacheBytes)))
            add(AppDetailInfo(2131951942, formatFileSize(dataBytes)))
        }

        viewModel.pathInfo.value = listOf(
            AppDetailInfo(2131951901, detail.sourceDir),
            AppDetailInfo(2131951942, detail.dataDir),
            AppDetailInfo(2131951943, detail.deviceProtectedDataDir),
            AppDetailInfo(2131951999, detail.nativeLibraryDir)
        )
    }

    // checkPermission reads the usagePermission state when invoked, so it sees the latest value
    // rather than the one captured at this composition.
    AppDetailContent(
        modifier = Modifier.fillMaxSize().padding(padding),
        info = info,
        categories = categories,
        otherInfo = otherInfo,
        cacheSize = cacheSize,
        paths = paths,
        usagePermission = usagePermission,
        checkPermission = { usagePermission },
        onBackPressed = { navController.popBackStack() }
    )

    // Either removal broadcast pops this screen, so it does not keep showing details of a package
    // that may no longer exist.
    ReceiverRegistration(listOf("android.intent.action.PACKAGE_REMOVED", "android.intent.action.PACKAGE_FULLY_REMOVED")) {
        navController.popBackStack()
    }
}


@Composable
fun AppHeader(info: AppDetailedInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(1f).height(220.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This uses let rather than ?.let so a null icon, or a failed conversion, still reaches
        // the block and falls back to the placeholder image.
        info.appIcon?.toBitmap()?.asImageBitmap().let {
            if (it != null) { Image(bitmap = it, contentDescription = null, modifier = Modifier.size(Dimens.iconSize)) } else {
                Image(painterResource(2131231165), contentDescription = null, modifier = Modifier.size(Dimens.iconSize)) }
        }
        styledText(text = info.appName.toString(), modifier = Modifier.padding(top = Dimens.itemPadding), textAlign = TextAlign.Center)
        captionText(
            text = "${info.appPackage} (${info.appVersionName})",
            modifier = Modifier.padding(bottom = Dimens.defaultPadding),
            textAlign = TextAlign.Center,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
fun rememberPermissionLauncher(checkResult: () -> Boolean): ManagedActivityResultLauncher<Unit, Boolean> {
    // The launcher's result callback does nothing; the contract receives checkResult directly.
    val contract = UsageAccessContract(checkResult)

    return rememberLauncherForActivityResult(
        contract = contract,
        onResult = {}
    )
}
