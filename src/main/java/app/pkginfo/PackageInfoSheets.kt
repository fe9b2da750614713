package app.pkginfo

import H0.P1_2
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.device.AppInfoItem
import app.device.CategoryType
import java.io.File
import java.util.jar.JarFile
import util.ArrayUtils
import viewfactory.ManifestViewFactory
import viewupdate.ManifestViewUpdate

/**
 * Loads details of one category for packageName into the view model, decodes the manifest, and
 * shows both in a modal sheet.
 */
fun showPackageSheet(
    viewModel: PackageSheetViewModel?,
    type: CategoryType,
    packageName: String,
    onDismissRequest: () -> Unit,
    composer: K0.j_2,
    changed: Int
) {
    val restartComposer = composer.g(53724972)
    val current: PackageSheetViewModel?
    val dirty = changed or 2 or
            (if (restartComposer.I(type)) 32 else 16) or
            (if (restartComposer.I(packageName)) 256 else 128)
    // 1170 is 0x493 without bit 1, so it needs every tracked argument unchanged.
    if ((dirty and 0x493) == 1170 && restartComposer.h()) {
        restartComposer.B()
        current = viewModel
    } else {
        restartComposer.o0()
        // With bit 1 of changed set and a0() false, the passed viewModel is kept and none is
        // resolved.
        if ((changed and 1) != 0 && !restartComposer.a0()) {
            restartComposer.B()
            current = viewModel
        } else {
            // Resolves the view model from the current ViewModelStoreOwner.
            restartComposer.t(1890788296)
            val owner = U2.a_2.a(restartComposer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = P2.a_2.a(owner, restartComposer)
            restartComposer.t(1729797275)
            // Owners with a default factory supply their own creation extras. Others get
            // T2.a_2.a_3.b.
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                T2.a_2.a_3.b
            }
            val created = U2.b_2.b(PackageSheetViewModel::class.java, owner, factory, extras, restartComposer)
            restartComposer.T(false)
            restartComposer.T(false)
            current = created as PackageSheetViewModel
        }
        restartComposer.U()
        val model = current!!
        val manifest = model.manifest
        val packageManagerProvider = model.packageManagerProvider

        // A package that is not installed yields null, which becomes an empty item list below
        // rather than an error.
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
                    // Each permission's flag is read from this list at the same index.
                    val flags = info.requestedPermissionsFlags?.asList() ?: emptyList()
                    ArrayUtils.toList(info.requestedPermissions)
                        .mapIndexed { index, permission ->
                            val flagType = when (flags[index]) {
                                1 -> model.strings.c(2131952024)
                                3 -> model.strings.c(2131952021)
                                else -> model.strings.c(2131952028)
                            }
                            AppInfoItem(title = permission!!, subTitle = flagType)
                        }
                }

                CategoryType.ACTIVITIES -> ArrayUtils.toList(info.activities)
                    .map { a ->
                        val parts = a.name.split(".")
                        // "com.example.Main" gives the title "com" and the subtitle
                        // "example.Main". A name without dots gives an empty subtitle.
                        AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                    }

                CategoryType.SERVICES -> ArrayUtils.toList(info.services)
                    .map { a ->
                        val parts = a.name.split(".")
                        AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                    }

                CategoryType.RECEIVERS -> ArrayUtils.toList(info.receivers)
                    .map { a ->
                        val parts = a.name.split(".")
                        AppInfoItem(
                            title = parts.firstOrNull() ?: "",
                            subTitle = "${parts.subList(1, parts.size).joinToString(".")} | ${if (a.exported) "Exported" else "Not exported"}"
                        )
                    }

                CategoryType.PROVIDERS -> ArrayUtils.toList(info.providers).map { a ->
                    val parts = a.name.split(".")
                    AppInfoItem(title = parts.firstOrNull() ?: "", subTitle = parts.subList(1, parts.size).joinToString("."))
                }

                CategoryType.GROUPS -> ArrayUtils.toList(info.reqFeatures)
                    .map { a ->
                        AppInfoItem(title = a.name ?: "", subTitle = "Flags: ${a.flags}")
                    }

                // This category has no rows; its text comes from the decoded manifest instead.
                CategoryType.MANIFEST -> emptyItems
            }
        } ?: emptyItems
        // Assigned even when empty, so a missing package replaces earlier items.
        model.items.value = items

        val manifestDecoder = model.manifestDecoder
        try {
            val applicationInfo = packageManagerProvider.packageManager().getApplicationInfo(packageName, 0)
            val sourceDir = applicationInfo.sourceDir
            val path = File(sourceDir).path
            // The APK is a zip whose AndroidManifest.xml is binary XML, hence manifestDecoder.
            // Both `use` blocks close their streams even when decoding throws.
            JarFile(path).use { file ->
                file.getInputStream(file.getEntry("AndroidManifest.xml")).use { inputStream ->
                    manifestDecoder.decode(inputStream.readBytes())
                    manifest.value = (manifestDecoder.output as StringBuilder).toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val itemsState = A1.e_2.d(model.items, restartComposer)
        val manifestState = A1.e_2.d(manifest, restartComposer)

        P1_2.a(
            onDismissRequest, null, null, 0.0f, null, 0L, 0L, 0.0f, 0L, null, null, null,
            S0.b_2.b(-367142673, ModalSheetContent(type, manifestState, itemsState), restartComposer),
            restartComposer, 6, 4094
        )
    }
    // The restart holds current, so a rerun receives the already resolved view model.
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = PackageSheetRestart(current, type, packageName, onDismissRequest, changed)
    }
}

/**
 * Shows manifest in a view built once by ManifestViewFactory and refreshed by ManifestViewUpdate.
 */
fun showManifest(manifest: String, composer: K0.j_2, changed: Int) {
    val restartComposer = composer.g(932428742)
    val dirty = (if (restartComposer.I(manifest)) 4 else 2) or changed
    if ((dirty and 3) == 2 && restartComposer.h()) {
        restartComposer.B()
    } else {
        val modifier = androidx.compose.foundation.layout.e_2.b(W0.h_2.a_2.c, 1.0f)
        restartComposer.J(-1714230295)
        var factory = restartComposer.u()
        val empty = K0.j_2.a_2.a
        // The factory is created on first composition only and then reused from the composer.
        if (factory === empty) {
            factory = ManifestViewFactory(2)
            restartComposer.o(factory)
        }
        restartComposer.T(false)
        restartComposer.J(-1714185339)
        val manifestChanged = (dirty and 0xe) == 4
        var update = restartComposer.u()
        if (manifestChanged || update === empty) {
            update = ManifestViewUpdate(manifest, 2)
            restartComposer.o(update)
        }
        restartComposer.T(false)
        androidx.compose.ui.viewinterop.a_2.a(
            factory as Za.l_2,
            modifier,
            update as Za.l_2,
            restartComposer,
            54,
            0
        )
    }
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = ManifestViewRestart(manifest, changed)
    }
}
