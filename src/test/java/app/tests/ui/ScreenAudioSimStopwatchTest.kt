/*
 * Checks four cards end to end: the screen colour test, the audio test, the SIM test and the
 * stopwatch. Each test sets up system state through Robolectric shadows first, then uses open() to
 * pick a tab and scroll to a card. Reading pixels checks the colour screen; the stopwatch is
 * driven by moving the main looper's clock with idle() instead of real waiting. SIM tests use
 * addSims before opening the card, so the screen finds the fake subscriptions on its first read.
 */
package app.tests.ui

import android.Manifest
import android.app.Application
import android.media.AudioManager
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class ScreenAudioSimStopwatchTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use fetches the application context again instead of keeping one from
     * construction.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun scrollTo(label: String): SemanticsNodeInteraction {
        // Cards off screen are not composed, so the scroll container is asked to bring the label
        // in before the node is looked up.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        return compose.onNodeWithText(label)
    }

    private fun open(tab: String, card: String) {
        compose.onNodeWithText(tab).performClick()
        scrollTo(card).performClick()
        compose.waitForIdle()
    }

    private fun centreColour(): Int {
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        // One pixel at the centre of the captured root stands for the colour filling the screen.
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    @Test
    fun screenTestShowsEachColourAndTheLastTapEndsIt() {
        open("Tests", "Screen")
        // The test starts on red; one tap on the screen moves it to green.
        assertEquals(android.graphics.Color.RED, centreColour())
        compose.onRoot().performClick()
        assertEquals(android.graphics.Color.GREEN, centreColour())
        repeat(4) { compose.onRoot().performClick() }
        // After five taps in all the colour test has ended, and the grid with its Screen card is
        // back.
        scrollTo("Screen").assertExists()
    }

    @Test
    fun audioTestShowsTheMusicVolumeAndPlaysATone() {
        val audioManager = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audioManager).setStreamMaxVolume(15)
        // Flags 0 set the volume with no UI or sound side effects, so the card later reads 7 out
        // of the shadow's maximum of 15.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        open("Tests", "Audio")
        compose.onNodeWithText("Volume 7 / 15").assertExists()
        compose.onNodeWithText("Play").performClick()
        // The shadow records each tone played, so exactly one entry means Play started a single
        // tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
    }

    private fun addSims() {
        val subscriptions = shadowOf(app.getSystemService(SubscriptionManager::class.java))
        subscriptions.setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Carrier One")
                .setMcc("208").setMnc("15").setCountryIso("fr").setIccId("8933").buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Carrier Two")
                .setMcc("310").setMnc("01").setCountryIso("us").setIccId("8901").buildSubscriptionInfo(),
        )
        // Marks the second subscription, id 2, as the data SIM, which the SIM test expects in the
        // Internet row.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // Ready state and GSM type are set for the whole telephony service.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
    }

    @Test
    fun simTestShowsACardPerSimAndTheGeneralOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        addSims()
        open("Tests", "SIM")
        compose.onNodeWithText("Carrier One").assertExists()
        compose.onNodeWithText("01").assertExists()
        compose.onNodeWithText("GSM").assertExists()
        // These texts come from the values addSims set.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Yes").assertExists()
        // The second SIM carries data: its name shows on its card and in the Internet row
        compose.onAllNodesWithText("Carrier Two").assertCountEquals(2)
        // Both cards lack a value that the screen shows as "Not set".
        compose.onAllNodesWithText("Not set").assertCountEquals(2)
    }

    @Test
    fun simTestWithoutThePermissionShowsTheErrorUntilGrantedOnResume() {
        // READ_PHONE_STATE is not granted here, so the SIM data must stay hidden behind the error
        // even though SIMs exist.
        addSims()
        open("Tests", "SIM")
        compose.onNodeWithText("Retry").assertExists()
        compose.onNodeWithText("Carrier One").assertDoesNotExist()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        // Dropping to STARTED and back to RESUMED runs onResume, which makes the card read the
        // permission and SIMs again.
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        compose.onNodeWithText("Carrier One").assertExists()
        compose.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test
    fun simTestWithNoSimSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        open("Tests", "SIM")
        // No subscriptions were added, so the list is empty and the empty-state text shows.
        compose.onNodeWithText("No SIM card found").assertExists()
        compose.onNodeWithText("0").assertExists()
    }

    private fun idle(seconds: Long) {
        // Advances the paused main looper's clock and runs every task that becomes due, so
        // stopwatch ticks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // Lets Compose redraw with the new time before the caller asserts on it.
        compose.waitForIdle()
    }

    @Test
    fun stopwatchCountsPausesResumesAndStops() {
        open("Tools", "Stopwatch")
        compose.onNodeWithText("0:00:00").assertExists()
        compose.onNodeWithText("Start").performClick()
        idle(3)
        compose.onNodeWithText("0:00:03").assertExists()
        compose.onNodeWithText("Pause").performClick()
        compose.onNodeWithText("Resume").assertExists()
        idle(2)
        // Two seconds pass while paused and the display stays at 3.
        compose.onNodeWithText("0:00:03").assertExists()
        compose.onNodeWithText("Resume").performClick()
        idle(1)
        // Resuming counts on from the paused value: 3 + 1 = 4, not restarting from zero.
        compose.onNodeWithText("0:00:04").assertExists()
        compose.onNodeWithText("Stop").performClick()
        // Stop resets to zero, and the controls go back to the state before Start.
        compose.onNodeWithText("0:00:00").assertExists()
        compose.onNodeWithText("Pause").assertDoesNotExist()
    }

    @Test
    fun stopwatchPausedAndResumedWithinASecondStillTicksOnceASecond() {
        open("Tools", "Stopwatch")
        compose.onNodeWithText("Start").performClick()
        compose.onNodeWithText("0:00:00").assertExists()
        // Two pause-and-resume pairs with no time passing in between.
        repeat(2) {
            compose.onNodeWithText("Pause").performClick()
            compose.onNodeWithText("Resume").performClick()
        }
        idle(2)
        // After 2 seconds the display reads 2, so the extra pause-resume cycles neither added
        // ticks nor restarted the count.
        compose.onNodeWithText("0:00:02").assertExists()
    }
}
