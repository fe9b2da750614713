/*
 * Checks the privacy tool: permission groups listed, apps shown per group with whether each was
 * granted, and a tap on an app opening its system settings page. install places a fake package in
 * the shadow PackageManager before the screen is opened, so the screen reads it when it loads.
 * Each test installs its own apps and then waits for the loaded UI.
 */
package app.privacy

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.dalbera.testy.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyToolTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Every group name the group list must show.
     */
    private val groups = listOf(
        "Body sensors", "Calendar", "Call logs", "Camera", "Contacts", "Files and media", "Location",
        "Microphone", "Phone", "Physical activity", "SMS",
    )

    private fun install(packageName: String, label: String, permission: String, granted: Boolean) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
            }
            requestedPermissions = arrayOf(permission)
            // One flag per requested permission, in the same order; 0 marks the permission as
            // requested but not granted.
            requestedPermissionsFlags = intArrayOf(if (granted) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0)
        }
        shadowOf(compose.activity.packageManager).installPackage(info)
    }

    private fun openPrivacy() {
        compose.onNodeWithText("Tools").performClick()
        // Privacy may sit below the fold on the Tools tab, so it is scrolled into composition
        // before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Privacy"))
        compose.onNodeWithText("Privacy").performClick()
    }

    @Test
    fun groupsListTheirAppsAndATapOpensTheAppsSettings() {
        install("com.example.camera", "Camera app", Manifest.permission.CAMERA, granted = true)
        install("com.example.mic", "Mic app", Manifest.permission.RECORD_AUDIO, granted = false)
        openPrivacy()
        // The group list does not appear straight away, so the test polls for up to 5 seconds
        // before checking every group.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Body sensors").fetchSemanticsNodes().isNotEmpty() }
        groups.forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Camera").performScrollTo().performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Camera app").fetchSemanticsNodes().isNotEmpty() }
        // Both texts must be on one node, so the app and its "Allowed" status are merged into a
        // single row.
        compose.onNode(hasText("Camera app") and hasText("Allowed")).assertExists()
        compose.onNodeWithText("Camera app").performScrollTo().performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The settings intent points at the tapped package, as a "package:" URI built from the
        // package name.
        assertEquals(Uri.fromParts("package", "com.example.camera", null), intent.data)
    }

    @Test
    fun aRequestedButDeniedGroupSaysNotAllowedAndAnUnrequestedOneIsEmpty() {
        install("com.example.mic", "Mic app", Manifest.permission.RECORD_AUDIO, granted = false)
        openPrivacy()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Microphone").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Microphone").performScrollTo().performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Mic app").fetchSemanticsNodes().isNotEmpty() }
        // The mic app requested RECORD_AUDIO but was not granted it, so it is listed under
        // Microphone as not allowed.
        compose.onNode(hasText("Mic app") and hasText("Not allowed")).assertExists()

        // No installed package requests an SMS permission, so that group shows the empty text and
        // none of the apps.
        compose.onNodeWithText("SMS").performScrollTo().performClick()
        compose.onNodeWithText("Nothing to show here").assertExists()
        // Also shows that switching groups drops the previous group's app list.
        compose.onNodeWithText("Mic app").assertDoesNotExist()
    }
}
