/*
 * Runs the network speed test screen against a local speed test server that serves a list of three
 * hosts and counts uploaded bytes. serve starts that server with a client position and the hosts,
 * and one host can be made to fail. After each test, stopServer shuts the server down and clears
 * the WorkerThread.SETTING property, which the second test points at an unused port. viewModel
 * digs the screen's SpeedTestViewModel out of the navigation stores, so the first test can wrap
 * the engine's listener and capture the final speeds it reports.
 */
package app.ui.network

import android.location.Location
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import com.dalbera.testy.base.MainActivity
import java.net.InetAddress
import java.net.ServerSocket
import java.text.DecimalFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import speedtest.SpeedTestListener
import speedtest.StandInSpeedTestServer
import speedtest.WorkerThread

@RunWith(RobolectricTestRunner::class)
class NetworkSpeedTestTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Kept so that stopServer can stop it even when a test fails midway.
     */
    private var server: StandInSpeedTestServer? = null

    @After
    fun stopServer() {
        server?.stop()
        // Cleared so that a list URL set by one test does not reach the next.
        System.clearProperty(WorkerThread.SETTING)
    }

    /** A client in Paris; Brussels is nearer than Lyon, Madrid the farthest. */
    private fun serve(brusselsUp: Boolean) = StandInSpeedTestServer(48.8566, 2.3522)
        .server("Lyon", "France", 45.764, 4.8357, true)
        .server("Brussels", "Belgium", 50.8503, 4.3517, brusselsUp)
        .server("Madrid", "Spain", 40.4168, -3.7038, true)
        .start().also { server = it }

    /**
     * Distance from the client position in Paris, formatted with at most two decimals, used to
     * build the expected Host Location text.
     */
    private fun km(lat: Double, lon: Double): String {
        val metres = FloatArray(1)
        Location.distanceBetween(48.8566, 2.3522, lat, lon, metres)
        return DecimalFormat("#.##").format(metres[0] / 1000.0)
    }

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    private fun openNetworkTest() {
        compose.onNodeWithText("Tests").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Network"))
        compose.onNodeWithText("Network").performClick()
    }

    private fun back() {
        // Back is dispatched on the UI thread, then Compose settles.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /**
     * Every view model in the store, looked up by each of its keys.
     */
    private fun ViewModelStore.viewModels(): List<ViewModel?> = keys().map { this[it] }

    /** The screen's view model, in its navigation entry's store, which the activity's store keeps. */
    private fun viewModel(): SpeedTestViewModel {
        // The navigation controller's view model is found by class simple name; its
        // viewModelStores field, read by reflection, maps entries to their stores, and exactly one
        // of them must hold a SpeedTestViewModel.
        val navigation = compose.activity.viewModelStore.viewModels().first { it?.javaClass?.simpleName == "NavControllerViewModel" }
        return ReflectionHelpers.getField<Map<String, ViewModelStore>>(navigation, "viewModelStores").values
            .flatMap { it.viewModels() }.filterIsInstance<SpeedTestViewModel>().single()
    }

    @Test
    fun startTestShowsTheNearestHostPingAndFinalSpeedsThenRestarts() {
        val server = serve(brusselsUp = true)
        openNetworkTest()
        compose.onNodeWithText("Start test").performClick()
        // The final speeds that the engine reports, each then shown by the view model
        val viewModel = viewModel()
        val finals = arrayOfNulls<String>(2)
        // Delegates every listener call to the view model, and the two final-speed calls also
        // record their value formatted with the view model's own formatter.
        viewModel.tester.listener = object : SpeedTestListener by viewModel {
            override fun showDownloadFinalSpeed(t: Double) = viewModel.showDownloadFinalSpeed(t).also { finals[0] = viewModel.formatter.format(t) }
            override fun showUploadFinalSpeed(avgSpeed: Double) = viewModel.showUploadFinalSpeed(avgSpeed).also { finals[1] = viewModel.formatter.format(avgSpeed) }
        }
        compose.waitUntil(30_000) { shown("Restart test") }
        compose.onNodeWithText("Host Location: Brussels [Distance: ${km(50.8503, 4.3517)} km]").assertExists()
        compose.onNode(hasText("Ping: ", substring = true) and hasText(" ms", substring = true)).assertExists()
        // Download then upload: the Mbps texts must match the captured finals in that order.
        assertEquals(finals.map { "$it Mbps" }, compose.onAllNodesWithText(" Mbps", substring = true).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].single().text })
        val uploaded = server.uploadedBytes()
        // The server must have received some upload traffic.
        assert(uploaded > 0)

        compose.onNodeWithText("Restart test").performClick()
        // A restart uploads the same number of bytes again, so the total doubles.
        compose.waitUntil(30_000) { server.uploadedBytes() == 2 * uploaded && shown("Restart test") }
    }

    @Test
    fun aFailingServerGivesWayToTheNextAndNoListEndsInTheNoConnectionToast() {
        // Brussels fails, so the next nearest host, Lyon, is the one expected.
        serve(brusselsUp = false)
        openNetworkTest()
        compose.onNodeWithText("Start test").performClick()
        compose.waitUntil(30_000) { shown("Restart test") }
        compose.onNodeWithText("Host Location: Lyon [Distance: ${km(45.764, 4.8357)} km]").assertExists()
        back()

        // Port 0 picks a free port, and closing the socket leaves nothing listening on it.
        val closed = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The host list is fetched from that closed port, so the request fails.
        System.setProperty(WorkerThread.SETTING, "http://127.0.0.1:$closed/list")
        compose.onNodeWithText("Network").performClick()
        compose.onNodeWithText("Start test").performClick()
        // Without a host list the test ends in this toast; the wait allows up to 30 s.
        compose.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "No internet connection" }
    }
}
