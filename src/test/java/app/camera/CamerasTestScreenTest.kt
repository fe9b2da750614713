/*
 * Robolectric UI tests of the cameras test screen, run through MainActivity. A helper walks from
 * the Tests tab to the Cameras entry. Shadow cameras are registered with the camera manager before
 * the screen opens, and the camera that CameraX has bound is read from the PreviewView found in
 * the activity's view tree. One test starts without the camera permission and replays the request
 * and its denial by hand. The other grants the permission, registers a back and a front camera,
 * and drives the torch and the lens through the unlabeled bottom buttons. Because CameraX keeps
 * one provider per process, an @After step shuts it down after each test.
 */
package app.camera

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import androidx.camera.view.PreviewView
import androidx.core.view.children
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
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CamerasTestScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    private fun openCamerasTest() {
        compose.onNodeWithText("Tests").performClick()
        // The Cameras entry may lie outside the visible part of the scrolling list. Scrolling to
        // it first puts it in the semantics tree, so the text lookup below can find it.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Cameras"))
        compose.onNodeWithText("Cameras").performClick()
        // Waits until the navigation and the screen's first composition have settled, so the
        // assertions that follow see the camera screen.
        compose.waitForIdle()
    }

    @Test
    fun withoutThePermissionRetryAsksAndADenialOpensTheSettingsDialog() {
        openCamerasTest()
        // Without the permission, the screen starts in its error state, which offers Retry.
        compose.onNodeWithText("Something went wrong").assertExists()
        compose.onNodeWithText("Retry").performClick()
        compose.waitForIdle()
        // Robolectric records the activity's last permission request. The test checks that the
        // request asked only for CAMERA, then answers with the same request code.
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        // Delivers the denial on the UI thread, as the platform would. After the next idle, the
        // screen shows its Permission needed dialog.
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
        // Icon buttons carry no Text semantics, so only clickable nodes without text are
        // candidates. Sorting by descending top, then by left, and taking three keeps the lowest
        // row. For example, tops 2000, 2000, 2000 and 300 keep the three at 2000, which are then
        // re-sorted by left to give lens, capture, torch. Each result is a matcher pinned to one
        // node id.
        !it.config.contains(SemanticsProperties.Text)
    }).fetchSemanticsNodes().sortedWith(compareBy({ -it.boundsInRoot.top }, { it.boundsInRoot.left })).take(3)
        .sortedBy { it.boundsInRoot.left }.map { node -> SemanticsMatcher("node ${node.id}") { it.id == node.id } }

    /** A phone's camera: the characteristics that CameraX reads before it binds one. */
    private fun addCamera(id: String, facing: Int) {
        // Characteristics are created empty through Robolectric's shadow, and each key is then set
        // on that shadow.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Every size is added for each of the three formats, so each stream can pick 1920x1080,
        // 640x480 or 320x240.
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        // Preview (private), analysis (YUV) and capture (JPEG, as the blob format 0x21)
        listOf(0x22, ImageFormat.YUV_420_888, 0x21).forEach { format ->
            listOf(Size(1920, 1080), Size(640, 480), Size(320, 240)).forEach { sizes.addOutputSize(format, it) }
        }
        // The active and pixel array sizes match the largest output size, 1920x1080.
        // FLASH_INFO_AVAILABLE is set to true for the torch test.
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).run {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, Size(1920, 1080))
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
            set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE))
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AE_MODE_ON))
            set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AWB_MODE_AUTO))
            set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        }
        // Registering the id with the shadow camera manager makes it appear in camera enumeration.
        // This must happen before openCamerasTest, so that CameraX finds every camera when it
        // starts.
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
    }

    /** CameraX is one per process: a later test would reuse a provider started with other cameras. */
    @After
    fun shutDownCameraX() {
        // Each get waits at most 10 seconds: first for the provider, then for its shutdown. A hang
        // fails the test with a timeout instead of blocking it.
        ProcessCameraProvider.getInstance(context).get(10, TimeUnit.SECONDS).shutdownAsync().get(10, TimeUnit.SECONDS)
    }

    /**
     * Polls for up to 10 000 ms. Each poll idles the main looper so that posted CameraX callbacks
     * run, then applies the condition to the bound camera's info. A missing PreviewView,
     * controller or camera info counts as not ready.
     */
    private fun waitForCamera(condition: (CameraInfo) -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.activity.window.decorView.previewView()?.controller?.cameraInfo?.let(condition) == true
    }

    /**
     * Depth-first search that returns the view itself if it is a PreviewView, otherwise the first
     * match among its children, or null when the tree has none.
     */
    private fun View.previewView(): PreviewView? = this as? PreviewView
        ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.previewView() }


    /** With a back and a front camera, the torch lights the back one, and the lens button goes to the front and back. */
    @Test
    fun theTorchLightsTheBackCameraAndTheLensButtonSwitchesCameras() {
        // The back camera is registered first, with id "0", and the front camera as "1".
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK)
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT)
        // The permission is granted before the screen opens, so the screen skips the error state
        // that the first test relies on.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        openCamerasTest()
        compose.onNodeWithText("Something went wrong").assertDoesNotExist()
        // The back camera is bound first, before any button is pressed.
        waitForCamera { it.lensFacing == CameraSelector.LENS_FACING_BACK }
        // Destructures the three matchers left to right; the capture button is not used.
        val (lens, _, torch) = controls()

        // The torch is checked through the bound camera's torch state, not through the button's
        // appearance.
        compose.onNode(torch).performClick()
        waitForCamera { it.torchState.value == TorchState.ON }

        // Each lens click switches sides: front first, then back again.
        compose.onNode(lens).performClick()
        waitForCamera { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
        compose.onNode(lens).performClick()
        waitForCamera { it.lensFacing == CameraSelector.LENS_FACING_BACK }
        // Still open, with no error
        assertEquals(0, ShadowToast.shownToastCount())
        compose.onNodeWithText("Tests").assertDoesNotExist()
    }
}
