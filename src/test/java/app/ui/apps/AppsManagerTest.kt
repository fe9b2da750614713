/*
 * Exercises the apps manager against three packages installed in Robolectric's package manager. It
 * covers the list with search, the filter and sort sheet with its saved preferences, the per-app
 * action sheet, the details page with its usage access warning, the permissions and manifest
 * sheets, and removals. Installation happens in init, before the activity rule starts the
 * activity. Each package points publicSourceDir at a cache file of a fixed size, which makes size
 * sorting and byte counts predictable. Helpers wait for text, report which of the three packages
 * are shown, and scroll whichever list holds a label; idle runs the main looper and then Compose.
 */
package app.ui.apps

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppsManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Milliseconds in one day; install and update times are whole days after the epoch.
     */
    private val day = 86_400_000L

    /**
     * Runs after context and day are set and before the rule below starts the activity, so the
     * first load sees all three packages.
     */
    init {
        // Two user apps and a system app, each with an APK file of a known size
        install("com.example.alpha", false, 10 * day, 40 * day, 3000)
        install("com.example.beta", false, 20 * day, 30 * day, 1000)
        install("com.example.gamma", true, 30 * day, 35 * day, 2000)
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun install(pkg: String, system: Boolean, installed: Long, updated: Long, size: Int) {
        // The file holds exactly size zero bytes, so its length is the APK size that sorting and
        // the details page read.
        val apk = File(context.cacheDir, "$pkg.apk").apply { writeBytes(ByteArray(size)) }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.0"
            firstInstallTime = installed
            lastUpdateTime = updated
            requestedPermissions = arrayOf("android.permission.CAMERA", "android.permission.INTERNET")
            // One flag per requested permission, in the same order; the package sheet test expects
            // one of them shown as granted and the other as not.
            requestedPermissionsFlags = intArrayOf(1, 3)
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
                publicSourceDir = apk.path
                // The app's own resource apk: a zip holding a binary AndroidManifest.xml
                sourceDir = File("target/android/resources.ap_").absolutePath
                nativeLibraryDir = "/data/app/$pkg/lib"
                dataDir = "/data/data/$pkg"
                deviceProtectedDataDir = "/data/user_de/0/$pkg"
                // These appear on the details page as Android 10 (29) and Android 14 (34).
                minSdkVersion = 29
                targetSdkVersion = 34
            }
        })
    }

    private fun openApps() {
        compose.onNodeWithText("Apps manager").performClick()
        waitFor("com.example.alpha")
    }

    /**
     * Matches by substring and waits up to 10 s.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Returns the shown package names in the fixed alpha, beta, gamma order, not in screen order.
     */
    private fun tiles(): List<String> = listOf("com.example.alpha", "com.example.beta", "com.example.gamma")
        .filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the list (the screen's or a sheet's) that holds [text] to it. */
    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // Scrollable nodes in tree order; the loop starts from the last one, and a list that lacks
        // the text throws AssertionError, so the next list is tried.
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        for (i in lists.fetchSemanticsNodes().indices.reversed()) {
            try {
                lists[i].performScrollToNode(hasText(text))
                break
            } catch (e: AssertionError) {
            }
        }
        // Looked up even when no list could scroll to the text, so a label that is on screen
        // without scrolling is still found.
        return compose.onNodeWithText(text)
    }

    /**
     * Assumes the search field is the only text field on screen.
     */
    private fun searchField() = compose.onNode(hasSetTextAction())

    /**
     * The clickable child of the node that carries the package name, i.e. the tile's more button.
     */
    private fun moreButton(pkg: String) = compose.onNode(hasClickAction() and hasParent(hasText(pkg)))

    /**
     * Sets the usage stats op for this app's own uid and package, which the details page checks.
     */
    private fun usageAccess(mode: Int) = shadowOf(context.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName, mode)

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    @Test
    fun appsTabListsTheAppsAndSearchKeepsMatches() {
        openApps()
        assertEquals(3, tiles().size)
        // Alpha's first install time, 10 days after the epoch, written as a full date, is expected
        // on its tile.
        val date = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(Date(10 * day))
        compose.onNodeWithText(date).assertExists()
        // An uppercase query still finds beta, so matching ignores case.
        searchField().performTextReplacement("BETA")
        compose.waitUntil { tiles() == listOf("com.example.beta") }
        // No match: the grid keeps its search field, so the query can be cleared
        searchField().performTextReplacement("nothing")
        compose.waitUntil { tiles().isEmpty() }
        searchField().assertExists()
    }

    @Test
    fun filterSheetShowsOnlySystemAppsSavesTheChoiceAndSortsBySize() {
        openApps()
        // The clickable inside the search field opens the filter sheet.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        scrollTo("System apps").performClick()
        scrollTo("Apply").performClick()
        // Gamma is the only package installed with FLAG_SYSTEM.
        compose.waitUntil(10_000) { tiles() == listOf("com.example.gamma") }
        val prefs = context.getSharedPreferences("sPref", Context.MODE_PRIVATE)
        // Applying saves the choice under sPrefAppsFilter in the sPref file.
        assertEquals("SHOW_SYSTEM", prefs.getString("sPrefAppsFilter", null))

        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        // The sheet shows the applied choice
        scrollTo("System apps")
        // In the unmerged tree the selected marker is a sibling of the System apps label.
        compose.onNode(isSelected() and hasAnySibling(hasText("System apps")), useUnmergedTree = true).assertExists()
        scrollTo("All apps").performClick()
        scrollTo("Size").performClick()
        scrollTo("Apply").performClick()
        compose.waitUntil(10_000) { tiles().size == 3 }
        assertEquals("SORT_BY_SIZE", prefs.getString("sPrefAppsSorting", null))
        // Smallest APK first
        val lefts = tiles().associateWith { compose.onNodeWithText(it).fetchSemanticsNode().positionInRoot }
        // Grid reading order: row by row by y, then left to right by x.
        val order = lefts.entries.sortedWith(compareBy({ it.value.y }, { it.value.x })).map { it.key }
        // APK sizes of 1000, 2000 and 3000 bytes give beta, gamma, alpha.
        assertEquals(listOf("com.example.beta", "com.example.gamma", "com.example.alpha"), order)
    }

    @Test
    fun actionSheetOffersFiveActionsEachStartingItsIntent() {
        openApps()
        val expected = mapOf(
            "Store page" to Intent.ACTION_VIEW,
            "Share" to Intent.ACTION_SEND,
            "System app info" to Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            "Uninstall" to Intent.ACTION_DELETE,
        )
        // The sheet is opened again for each label, and all five actions must be listed every
        // time.
        for ((label, action) in expected) {
            moreButton("com.example.alpha").performClick()
            listOf("Open", "Store page", "Share", "System app info", "Uninstall").forEach {
                scrollTo(it).assertExists()
            }
            scrollTo(label).performClick()
            // Each action starts one activity, which is read off the application context's shadow.
            assertEquals(action, shadowOf(context).nextStartedActivity.action)
        }
        // The app has no launcher activity: Open tells of an error and starts nothing
        moreButton("com.example.alpha").performClick()
        scrollTo("Open").performClick()
        assertEquals("Could not do this", ShadowToast.getTextOfLatestToast())
        // Null here means no activity was queued.
        assertNull(shadowOf(context).nextStartedActivity)
        // A system app cannot be uninstalled
        moreButton("com.example.gamma").performClick()
        scrollTo("System app info").assertExists()
        // Gamma was installed with FLAG_SYSTEM.
        compose.onNodeWithText("Uninstall").assertDoesNotExist()
    }

    @Test
    fun detailsShowHeaderCountsVersionsAndSizes() {
        openApps()
        compose.onNodeWithText("com.example.alpha").performClick()
        // The details title is the package name followed by the version name in brackets.
        waitFor("com.example.alpha (1.0)")
        scrollTo("Permissions")
        // Two permissions were requested at install.
        compose.onNodeWithText("2").assertExists()
        scrollTo("Android 10 (29)").assertExists()
        scrollTo("Android 14 (34)").assertExists()
        // 3000 / 1024 ≈ 2.93 KB, with the exact byte count grouped by a space.
        scrollTo("2.93 KB (3 000 B)").assertExists()
        // This is the nativeLibraryDir given at install.
        scrollTo("/data/app/com.example.alpha/lib").assertExists()
    }

    @Test
    fun withoutUsageAccessTheWarningLeadsToTheSettingsAndAGrantClearsIt() {
        // Usage access is denied before the screen opens, so the details show a warning next to
        // Storage.
        usageAccess(AppOpsManager.MODE_IGNORED)
        openApps()
        compose.onNodeWithText("com.example.alpha").performClick()
        waitFor("com.example.alpha (1.0)")
        scrollTo("Storage")
        val warning = compose.onNode(hasClickAction() and hasAnySibling(hasText("Storage")))
        warning.performClick()
        compose.onNodeWithText("Usage access").assertExists()
        compose.onNodeWithText("OK").performClick()
        // Settings is started for a result, which lets the screen check access again when it comes
        // back.
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.intent.action)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // The grant is set before the result is delivered; delivering it and idling make the
        // warning disappear.
        shadowOf(compose.activity).receiveResult(started.intent, 0, null)
        idle()
        warning.assertDoesNotExist()
    }

    @Test
    fun packageSheetListsPermissionsWithFlagsAndTheManifest() {
        openApps()
        compose.onNodeWithText("com.example.alpha").performClick()
        waitFor("com.example.alpha (1.0)")
        scrollTo("Permissions").performClick()
        waitFor("android.permission.CAMERA")
        // The flags 1 and 3 given at install yield one permission of each kind.
        compose.onNodeWithText("Not granted").assertExists()
        compose.onNodeWithText("Granted").assertExists()
        // Back leaves the details with their sheet; the app's details again, then its manifest
        compose.activity.onBackPressedDispatcher.onBackPressed()
        idle()
        compose.onNodeWithText("com.example.alpha").performClick()
        waitFor("com.example.alpha (1.0)")
        scrollTo("Manifest").performClick()
        // The manifest is read from the resources file set as sourceDir, so it carries this app's
        // own package attribute.
        waitFor("package=\"com.dalbera.testy\"")
    }

    @Test
    fun uninstallRemovesTheTileAndClosesTheDetails() {
        openApps()
        moreButton("com.example.alpha").performClick()
        scrollTo("Uninstall").performClick()
        // Uninstall only starts ACTION_DELETE; removed is what actually drops the package and
        // broadcasts it.
        assertEquals(Intent.ACTION_DELETE, shadowOf(context).nextStartedActivity.action)
        removed("com.example.alpha")
        compose.waitUntil(10_000) { tiles() == listOf("com.example.beta", "com.example.gamma") }

        compose.onNodeWithText("com.example.beta").performClick()
        waitFor("com.example.beta (1.0)")
        // Another app's removal leaves the details open; both broadcasts of this one's step back once
        removed("com.example.gamma")
        // Gamma's removal does not close beta's details.
        compose.onNodeWithText("com.example.beta (1.0)").assertExists()
        removed("com.example.beta", Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_FULLY_REMOVED)
        // The search field coming back shows that the list screen is on top again.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Both removals came while the details were on top; the list shown again lists neither
        compose.waitUntil(10_000) { tiles().isEmpty() }
    }

    /**
     * Drops the package from the shadow manager first, then sends each action with a package: URI,
     * then idles so receivers run; by default it sends a single ACTION_PACKAGE_REMOVED.
     */
    private fun removed(pkg: String, vararg actions: String = arrayOf(Intent.ACTION_PACKAGE_REMOVED)) {
        shadowOf(context.packageManager).removePackage(pkg)
        actions.forEach { context.sendBroadcast(Intent(it, Uri.parse("package:$pkg"))) }
        idle()
    }
}
