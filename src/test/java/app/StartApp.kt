package app

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedtest.StandInSpeedTestServer

/**
 * The app's start as its host does it: MainActivity created by Robolectric, with the Application the
 * manifest names, then the texts its screen shows, printed. Run by the README's start command, with
 * -Dtab=tests|tools|apps for the first tab; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // The stand-in speed-test servers, for the network test
        val servers = StandInSpeedTestServer(48.8566, 2.3522)
            .server("Brussels", "Belgium", 50.8503, 4.3517, true)
            .server("Lyon", "France", 45.764, 4.8357, true)
            .start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_TAB, System.getProperty("tab"))
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForIdle()
            println("=== The screen shows ===")
            compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
            }
        }
        servers.stop()
    }
}
