/*
 * Shows a bottom sheet with one category of an installed package's details, read from the package
 * manager. A LaunchedEffect keyed on category and package name fills the view model's items and
 * manifest states, and the sheet collects both and redraws when they change. Most categories
 * become title and subtitle rows; the manifest category shows AndroidManifest.xml from the
 * package's APK, as text from the view model's decoder. A failed lookup prints its error and gives
 * an empty list of rows; a failed manifest read prints its error and leaves the manifest as it
 * was.
 */
package app.pkginfo

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import app.device.AppInfoItem
import app.device.CategoryType
import app.ui.buttons.headerBar
import app.ui.buttons.keyValueRow
import app.ui.statusbar.Dimens
import app.ui2.asList
import com.dalbera.testy.R
import com.dalbera.testy.ui.apps.info.ManifestInfoViewModel
import java.io.File
import java.util.jar.JarFile

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showPackageSheet(
    viewModel: ManifestInfoViewModel = hiltViewModel(),
    type: CategoryType,
    packageName: String,
    onDismissRequest: () -> Unit
) {
    // Loaded once per category and package, not on every composition
    LaunchedEffect(type, packageName) {
        val manifest = viewModel.manifest
        val packageManagerProvider = viewModel.packageManagerProvider

        // A missing package gives null here, so items becomes the empty list below and the effect
        // goes on.
        val packageInfo: PackageInfo? = try {
            packageManagerProvider.packageManager().getPackageInfo(packageName, 134239679)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        val emptyItems = emptyList<AppInfoItem>()
        val items = packageInfo?.let { info ->
            when (type) {
                CategoryType.PERMISSIONS -> {
                    val flags = info.requestedPermissionsFlags?.asList() ?: emptyList()
                    asList(info.requestedPermissions)
                        .mapIndexed { index, permission ->
                            val flagType = when (flags[index]) {
                                1 -> viewModel.strings.c(R.string.permission_not_granted)
                                3 -> viewModel.strings.c(R.string.permission_granted)
                                else -> viewModel.strings.c(R.string.permission_other)
                            }
                            AppInfoItem(title = permission!!, subTitle = flagType)
                        }
                }

                CategoryType.ACTIVITIES -> asList(info.activities)
                    .map { a ->
                        val parts = a.name.split(".")
                        AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                    }

                CategoryType.SERVICES -> asList(info.services)
                    .map { a ->
                        val parts = a.name.split(".")
                        AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                    }

                CategoryType.RECEIVERS -> asList(info.receivers)
                    .map { a ->
                        val parts = a.name.split(".")
                        AppInfoItem(
                            title = parts.firstOrNull() ?: "",
                            subTitle = "${parts.subList(1, parts.size).joinToString(".")} | ${if (a.exported) "Exported" else "Not exported"}"
                        )
                    }

                CategoryType.PROVIDERS -> asList(info.providers).map { a ->
                    val parts = a.name.split(".")
                    AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                }

                // This category lists requested features, whose name may be null, with their flags
                // as the subtitle.
                CategoryType.GROUPS -> asList(info.reqFeatures)
                    .map { a ->
                        AppInfoItem(title = a.name ?: "", subTitle = "Flags: ${a.flags}")
                    }

                // No rows here; this category's content comes from the manifest state instead.
                CategoryType.MANIFEST -> emptyItems
            }
        } ?: emptyItems
        // Written before the manifest read, so rows still show if reading the APK below fails.
        viewModel.items.value = items

        val manifestDecoder = viewModel.manifestDecoder
        try {
            // The APK at sourceDir is opened as a jar to reach its AndroidManifest.xml entry,
            // whose bytes go to manifestDecoder.
            val applicationInfo = packageManagerProvider.packageManager().getApplicationInfo(packageName, 0)
            val sourceDir = applicationInfo.sourceDir
            val path = File(sourceDir).path
            // use closes the stream and the jar even when decoding throws.
            JarFile(path).use { file ->
                file.getInputStream(file.getEntry("AndroidManifest.xml")).use { inputStream ->
                    manifestDecoder.decode(inputStream.readBytes())
                    // Assumes output holds a StringBuilder; any other type throws and ends in the
                    // catch below.
                    manifest.value = (manifestDecoder.output as StringBuilder).toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The sheet recomposes when the effect writes new values to either state.
    val itemsState = viewModel.items.collectAsState()
    val manifestState = viewModel.manifest.collectAsState()

    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        LazyColumn(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            item {
                headerBar(Modifier.padding(horizontal = Dimens.padding).padding(bottom = Dimens.padding), type.title)
            }
            // The manifest category shows the decoded XML; the others one row per item.
            if (type == CategoryType.MANIFEST) {
                item { showManifest(manifestState.value) }
            } else {
                items(itemsState.value) { info -> keyValueRow(info.title, info.subTitle) }
            }
            // Adds Dimens.bottomPadding of empty space after the last row.
            item { Spacer(Modifier.height(Dimens.bottomPadding)) }
        }
    }
}

/**
 * Shows manifest as selectable monospaced text that scrolls sideways.
 */
@Composable
fun showManifest(manifest: String) {
    SelectionContainer(modifier = Modifier.fillMaxWidth()) {
        // softWrap false keeps each line on one row, so long lines are reached by scrolling
        // sideways instead of wrapping.
        Text(
            text = manifest,
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = Dimens.padding),
            fontFamily = FontFamily.Monospace,
            softWrap = false
        )
    }
}
