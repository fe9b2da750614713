/*
 * Checks that launching MainActivity with the EXTRA_TAB extra set to "tools" opens with the Tools
 * tab selected and its content shown. An empty compose rule is used because the test builds the
 * launch intent itself, and use closes the scenario when the checks end.
 */
package app.navigation2

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabIdTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theTabIdPicksTheFirstTab() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_TAB, "tools")
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.onNodeWithText("Tools").assertIsSelected()
            // The first tool card shows, so the tab's content is on screen and not just the tab
            // selection.
            compose.onNodeWithText("Voice recorder").assertExists()
        }
    }
}
