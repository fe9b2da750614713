/*
 * Checks the main screen: its tabs, the dashboard, the battery reading from broadcasts, the
 * icon-only top bar actions and their dialogs, back navigation between tabs, and how a purchase
 * changes the bar. Every test starts a fresh MainActivity through the compose rule. The purchase
 * flag is set by one test and cleared in @After, so the other tests always see it false.
 */
package app.navigation2

import android.content.Intent
import android.os.BatteryManager
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ui2.PermissionHelper
import com.dalbera.testy.base.MainActivity
import com.zipoapps.premiumhelper.d_2
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** The top bar's icon-only actions: Star (unless premium), Share, Info. */
    private val iconActions = hasClickAction() and SemanticsMatcher("has no text") {
        // A node counts as icon-only when its semantics carry no Text entry at all; any label text
        // would leave it out.
        !it.config.contains(SemanticsProperties.Text)
    }

    @After
    fun resetPurchase() = d_2.setPurchased(false)

    @Test
    fun startShowsTabsAndDashboard() {
        listOf("Dashboard", "Tests", "Tools", "Apps manager").forEach {
            compose.onNodeWithText(it).assertIsDisplayed()
        }
        compose.onNodeWithText("Connected").assertIsDisplayed()
        // Matched as a substring because the rest of the text depends on the device's memory
        // values.
        compose.onNodeWithText("StorageInfo(ram=", substring = true).assertIsDisplayed()
        // At start-up the top-level tab screen is the current destination.
        assertTrue(PermissionHelper.isCurrentlyOnTopDestination)
    }

    @Test
    fun batteryBroadcastShowsItsLevel() {
        compose.activity.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        // With level 57 and scale 100 the bar shows 57 / 100 = 0.57 within the range 0 to 1.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.57f, 0f..1f))).assertExists()
        // A broadcast without a scale carries no reading, so the level stays
        compose.activity.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
        )
        // Same matcher as before: the level-20 broadcast must not have moved the bar to 0.20.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.57f, 0f..1f))).assertExists()
    }

    @Test
    fun topBarStarOpensTheRateDialogTheOthersTheirDialogAndOkClosesEach() {
        val actions = compose.onAllNodes(iconActions)
        // Exactly three icon-only actions while the flag is false; purchaseHidesTheStar expects
        // two after buying.
        actions.assertCountEquals(3)
        // Titles in the order the actions appear in the semantics tree. The first opens the rate
        // dialog; the other two open dialogs whose titles share a prefix, so a substring match
        // fits both.
        listOf("Enjoying the app?", "Testy: test your", "Testy: test your").forEachIndexed { i, title ->
            actions[i].performClick()
            compose.onNodeWithText(title, substring = true).assertIsDisplayed()
            compose.onNodeWithText("OK").performClick()
            // After OK the title must be gone, so each dialog closes before the next action is
            // clicked.
            compose.onNodeWithText(title, substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun backFromATabSelectsTheTabShown() {
        compose.onNodeWithText("Tests").performClick()
        compose.onNode(hasText("Tests") and isSelected()).assertExists()
        // Runs on the UI thread because the back dispatcher calls into the activity's callbacks.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNode(hasText("Dashboard") and isSelected()).assertExists()
        // Checks both sides, so back must also clear the Tests tab's selection, not just select
        // Dashboard.
        compose.onNode(hasText("Tests") and isNotSelected()).assertExists()
    }

    @Test
    fun purchaseHidesTheStar() {
        d_2.setPurchased(true)
        // The screen reads the purchase again when it resumes
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        // One action fewer than the three in the earlier test: only the star goes.
        compose.onAllNodes(iconActions).assertCountEquals(2)
    }
}
