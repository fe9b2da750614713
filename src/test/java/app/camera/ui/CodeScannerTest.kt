/*
 * UI tests of the code scanner tool, driven through MainActivity under Robolectric with the
 * deprecated android.hardware.Camera API. LastOpenedCameraShadow records the camera the screen
 * opens, so a test can push synthetic NV21 frames into its preview callback. frame() draws a ZXing
 * QR code into those frames. openScanner clears the registered cameras and the last opened
 * instance, optionally registers a back camera, grants CAMERA and navigates from Tools to Code
 * scanner. The tests then check the result card's open, copy, share and retry actions, that a
 * blank frame gives no result, that plain text opens nothing, and the toast shown when no camera
 * exists.
 */
package app.camera.ui

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.hardware.Camera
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
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
// A phone's height: the square preview leaves the result card room below it.
@Config(shadows = [LastOpenedCameraShadow::class], qualifiers = "w411dp-h891dp")
class CodeScannerTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val url = "https://example.com/scan"

    private fun openScanner(withCamera: Boolean) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Both resets make each test start with only the cameras it registers and with no camera
        // left over from earlier.
        ShadowCamera.clearCameraInfo()
        LastOpenedCameraShadow.last = null
        if (withCamera) {
            // A single back-facing camera with id 0. Without it, opening fails, which is the path
            // the third test checks.
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        }
        compose.onNodeWithText("Tools").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Code scanner"))
        compose.onNodeWithText("Code scanner").performClick()
        compose.waitForIdle()
    }

    /** A 640x480 NV21 preview frame whose Y plane holds [text]'s QR code (blank for null). */
    private fun frame(text: String?): ByteArray {
        val width = 640
        val height = 480
        // NV21 stores the Y plane first, then interleaved chroma: 640*480 = 307200 Y bytes plus
        // half as many chroma bytes, 460800 in all. Only the first 307200 bytes receive the QR
        // pattern.
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 0xFF.toByte() else 0x80.toByte() }
        if (text != null) {
            // The 400x400 matrix is placed 120 columns and 40 rows in, so it covers columns
            // 120..519 and rows 40..439, inside the 640x480 frame.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // Row-major Y index. For example, module (0, 0) lands at 40*640 + 120 = 25720.
                if (matrix[x, y]) data[(y + 40) * width + x + 120] = 0
            }
        }
        return data
    }

    /**
     * The !! throws if the screen never opened a camera. The no-camera test therefore never calls
     * this method.
     */
    private fun camera() = Shadow.extract<ShadowCamera>(LastOpenedCameraShadow.last!!)

    /** Hands frames of [text] to the camera until the card shows [shown]. */
    private fun scan(text: String, shown: String) {
        // Each poll hands over a fresh frame and sleeps 50 ms so the frame can be handled before
        // the card is checked. Polling repeats until the expected text appears or 5 s pass.
        compose.waitUntil(5_000) {
            camera().invokePreviewCallback(frame(text))
            Thread.sleep(50)
            compose.onAllNodes(hasText(shown)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** The icon-only buttons of the result row, left and right of Retry: share, copy. */
    private fun resultButtons(): List<SemanticsMatcher> {
        // The icon buttons are the clickable, text-less nodes whose vertical centre falls within
        // Retry's top..bottom, which means they sit on Retry's row.
        val retry = compose.onNode(hasText("Retry") and hasClickAction()).fetchSemanticsNode().boundsInRoot
        val iconOnly = hasClickAction() and SemanticsMatcher("has no text") {
            !it.config.contains(SemanticsProperties.Text) &&
                it.boundsInRoot.center.y in retry.top..retry.bottom
        }
        val nodes = compose.onAllNodes(iconOnly).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }
        // Exactly two icon buttons are expected on that row. Sorting them by left gives share,
        // then copy.
        assertEquals(2, nodes.size)
        return nodes.map { node -> SemanticsMatcher("node ${node.id}") { it.id == node.id } }
    }

    @Test
    fun aScannedLinkOpensCopiesSharesAndRetryEmptiesTheCard() {
        openScanner(withCamera = true)
        scan(url, url)
        // The card labels the result with its barcode format.
        compose.onNodeWithText("QR_CODE : ").assertExists()
        val activity = shadowOf(compose.activity)

        // Tapping the link text starts an ACTION_VIEW intent whose data is the scanned URL.
        // Robolectric records it as the next started activity.
        compose.onNodeWithText(url).performClick()
        val view = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(url, view.dataString)

        val (share, copy) = resultButtons()
        compose.onNode(copy).performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text)
        // Share starts a chooser that wraps an intent carrying the URL as EXTRA_TEXT.
        compose.onNode(share).performClick()
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Retry clears both the text and the format label, and the camera is previewing again.
        compose.onNodeWithText("Retry").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(url).assertDoesNotExist()
        compose.onNodeWithText("QR_CODE : ").assertDoesNotExist()
        assertTrue(camera().isPreviewing)
    }

    @Test
    fun aBlankFrameShowsNothingAndPlainTextShowsAsText() {
        openScanner(withCamera = true)
        // A frame with no code is fed once. The 300 ms sleep and the idle give it time to be
        // handled before the test checks that no result appeared.
        camera().invokePreviewCallback(frame(null))
        Thread.sleep(300)
        compose.waitForIdle()
        compose.onNodeWithText("QR_CODE : ").assertDoesNotExist()

        scan("Hello scanner", "Hello scanner")
        compose.onNodeWithText("QR_CODE : ").assertExists()
        compose.onNodeWithText("Hello scanner").performClick()
        // Text that is not a link opens nothing when tapped, so no activity is recorded.
        assertNull(shadowOf(compose.activity).nextStartedActivity)
    }

    @Test
    fun withoutACameraTheErrorIsToasted() {
        openScanner(withCamera = false)
        // Waits up to 5 s for any toast, then checks its exact message and that no camera was
        // opened.
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Camera initialization error: No camera facing back", ShadowToast.getTextOfLatestToast())
        assertNull(LastOpenedCameraShadow.last)
    }
}
