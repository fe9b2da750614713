package app.camera

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CamerasTestScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun openCamerasTest() {
        compose.onNodeWithText("Tests").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Cameras"))
        compose.onNodeWithText("Cameras").performClick()
        compose.waitForIdle()
    }

    @Test
    fun withoutThePermissionRetryAsksAndADenialOpensTheSettingsDialog() {
        openCamerasTest()
        compose.onNodeWithText("Something went wrong").assertExists()
        compose.onNodeWithText("Retry").performClick()
        compose.waitForIdle()
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        compose.runOnUiThread {
            compose.activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
            )
        }
        compose.waitForIdle()
        compose.onNodeWithText("Permission needed").assertExists()
    }

    /** The bottom bar's three icon buttons, left to right: lens, capture, torch. */
    private fun controls(): List<SemanticsMatcher> = compose.onAllNodes(hasClickAction() and SemanticsMatcher("has no text") {
        !it.config.contains(SemanticsProperties.Text)
    }).fetchSemanticsNodes().sortedWith(compareBy({ -it.boundsInRoot.top }, { it.boundsInRoot.left })).take(3)
        .sortedBy { it.boundsInRoot.left }.map { node -> SemanticsMatcher("node ${node.id}") { it.id == node.id } }

    /**
     * CameraX starts under Robolectric but binds no camera: here the shadows give it none, and with
     * cameras added through ShadowCameraManager its controller still refuses them ("does not support
     * the enabled use cases"). So the capture fails through its callback and the lens switch fails to
     * bind: both toast, and the failed switch leaves the test.
     */
    @Test
    fun withoutABoundCameraCaptureAndLensSwitchToastTheError() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openCamerasTest()
        compose.onNodeWithText("Something went wrong").assertDoesNotExist()
        // CameraX starts on its own threads; the controller takes its provider on the main thread.
        ProcessCameraProvider.getInstance(compose.activity).get(10, TimeUnit.SECONDS)
        Thread.sleep(200)
        compose.waitForIdle()
        val (lens, capture) = controls()
        compose.onNode(capture).performClick()
        compose.waitForIdle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("The camera could not be started", ShadowToast.getTextOfLatestToast())

        compose.onNode(lens).performClick()
        compose.waitForIdle()
        assertEquals("The camera could not be started", ShadowToast.getTextOfLatestToast())
        // One toast and one step back: update passes while the screen leaves pop nothing more.
        assertEquals(2, ShadowToast.shownToastCount())
        // Left: the tabs show again.
        compose.onNodeWithText("Tests").assertExists()
    }
}
