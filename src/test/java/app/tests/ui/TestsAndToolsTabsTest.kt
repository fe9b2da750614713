/*
 * Checks the Tests and Tools tabs: which cards show, the biometric prompt and its result callback,
 * the three touch test views and the colour palette. Touch tests reach the Android Views inside
 * the Compose screens by walking the window's view tree and send MotionEvents to them directly.
 * The purchase flag set in the badge test is cleared in @After, and the other tests always start
 * with it false. Toasts and the clipboard are read through their Robolectric shadows.
 */
package app.tests.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.ui2.PermissionHelper
import com.dalbera.testy.components.views.MultiTouchView
import com.dalbera.testy.components.views.PointerView
import com.dalbera.testy.components.views.TouchscreenView
import android.hardware.biometrics.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ui.buttons.BioMetricAuthentication
import com.dalbera.testy.base.MainActivity
import com.zipoapps.premiumhelper.d_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TestsAndToolsTabsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The eleven cards that must show when biometrics are unavailable.
     */
    private val tests = listOf(
        "Screen", "Multi-touch", "Pointer", "Touchscreen", "Network", "GPS", "Audio", "Sensors",
        "Cameras", "SIM", "Device info",
    )
    /**
     * The eight tool cards expected on the Tools tab.
     */
    private val tools = listOf(
        "Voice recorder", "Compass", "Stopwatch", "Code scanner", "Privacy", "App usage", "Level",
        "Colour palette",
    )

    @After
    fun resetPurchase() = d_2.setPurchased(false)

    private fun scrollTo(label: String): SemanticsNodeInteraction {
        // The grid only composes visible cards, so each label is scrolled into composition before
        // it is looked up.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        return compose.onNodeWithText(label)
    }

    private fun biometricsAvailable(available: Boolean) {
        val manager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(BiometricManager::class.java)
        // The shadow sets what canAuthenticate reports, and the Tests tab uses that to decide
        // whether to show the Biometrics card.
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(available)
    }

    @Test
    fun testsTabShowsElevenCardsWithoutBiometrics() {
        biometricsAvailable(false)
        compose.onNodeWithText("Tests").performClick()
        tests.forEach { scrollTo(it).assertExists() }
        // With biometrics off the card list has only the eleven entries above.
        compose.onNodeWithText("Biometrics").assertDoesNotExist()
    }

    @Test
    fun biometricsCardShowsThePromptAndTheCallbackTellsTheResult() {
        biometricsAvailable(true)
        compose.onNodeWithText("Tests").performClick()
        scrollTo("Biometrics").performClick()
        compose.waitForIdle()
        // The prompt counts as shown when the androidx biometric fragment is attached under its
        // tag.
        assertNotNull(
            compose.activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment")
        )
        // The constructor is reached by reflection with isAccessible set, so it can be called from
        // the test even if it is not public; a null CryptoObject fits a prompt without crypto.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // A new callback instance is called directly, so this checks the toast text and not the
        // wiring to the prompt.
        BioMetricAuthentication().onAuthenticationSucceeded(result)
        assertEquals("Authentication succeeded", ShadowToast.getTextOfLatestToast())
    }

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    private inline fun <reified T : View> findView(): T? =
        views(compose.activity.window.decorView).filterIsInstance<T>().firstOrNull()

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun back() {
        // Runs on the UI thread because the back dispatcher calls into the activity's callbacks.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun touchTestsOpenFromTheGridReactToTouchesAndLeave() {
        compose.onNodeWithText("Tests").performClick()
        scrollTo("Multi-touch").performClick()
        compose.waitForIdle()
        // An opened test screen is not the top destination; the touchscreen check at the end
        // expects it back to true.
        assertFalse(PermissionHelper.isCurrentlyOnTopDestination)
        val multiTouch = findView<MultiTouchView>()!!
        touch(multiTouch, MotionEvent.ACTION_DOWN, 40f, 40f)
        // One ACTION_DOWN gives exactly one tracked pointer.
        assertEquals(1, (multiTouch.activePointersLazy.value as SparseArray<*>).size())
        back()

        scrollTo("Pointer").performClick()
        compose.waitForIdle()
        val pointer = findView<PointerView>()!!
        touch(pointer, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(pointer, MotionEvent.ACTION_MOVE, 90f, 60f)
        // A down then a move gives a path with at least one segment.
        assertFalse((pointer.pathLazy.value as Path).isEmpty)
        back()

        scrollTo("Touchscreen").performClick()
        compose.waitForIdle()
        val touchscreen = findView<TouchscreenView>()!!
        compose.runOnUiThread {
            // Draws once onto a bitmap the size of the view before the cell centres are read; the
            // test relies on them being available after a draw.
            touchscreen.draw(Canvas(Bitmap.createBitmap(touchscreen.width, touchscreen.height, Bitmap.Config.ARGB_8888)))
            @Suppress("UNCHECKED_CAST")
            (touchscreen.cellCenters.toList() as List<Pair<Float, Float>>).forEach { (x, y) ->
                touch(touchscreen, MotionEvent.ACTION_DOWN, x, y)
            }
            // The up event comes after every cell is touched, and the view then reports the result
            // and closes the test.
            touch(touchscreen, MotionEvent.ACTION_UP, 0f, 0f)
        }
        compose.waitForIdle()
        assertEquals("Touchscreen test passed: every cell was touched", ShadowToast.getTextOfLatestToast())
        assertTrue(PermissionHelper.isCurrentlyOnTopDestination)
        // Closing the test returns to the grid, where the Touchscreen card can be found again.
        scrollTo("Touchscreen").assertExists()
    }

    @Test
    fun colourPaletteOpensAndATapCopiesASwatch() {
        compose.onNodeWithText("Tools").performClick()
        scrollTo("Colour palette").performClick()
        compose.onNodeWithText("#e3f2fd").performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        // The clip holds the lower-case text shown on the swatch.
        assertEquals("#e3f2fd", clipboard.primaryClip!!.getItemAt(0).text)
        // The toast shows the same colour upper-cased.
        assertEquals("#E3F2FD copied to the clipboard", ShadowToast.getTextOfLatestToast())
    }

    /** Pixels of the badge's yellow on the screen. */
    private fun yellowPixels(): Int {
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Only exact matches count, so blended edge pixels of the badge are not counted.
        return pixels.count { it == android.graphics.Color.YELLOW }
    }

    @Test
    fun toolsTabShowsEightToolsWithTheBadgeUntilPurchased() {
        compose.onNodeWithText("Tools").performClick()
        tools.forEach { scrollTo(it).assertExists() }
        // Scrolls back to the first tool, so the badges are on screen when the capture is taken.
        scrollTo(tools.first())
        val withBadges = yellowPixels()
        assert(withBadges > 0)
        d_2.setPurchased(true)
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        // Dropping to STARTED and back to RESUMED runs onPause then onResume, where the tab picks
        // up the new purchase state.
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        compose.waitForIdle()
        // Once purchased, no pixel is pure yellow, so every badge is gone.
        assertEquals(0, yellowPixels())
    }
}
