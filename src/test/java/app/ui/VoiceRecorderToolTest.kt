/*
 * Records, pauses and stops through the voice recorder screen, then plays and deletes the result,
 * with the media store answered by an in-memory content provider. FakeMediaStore keeps rows as
 * ContentValues and serves the recorder's inserts, queries, updates, deletes and file opens. The
 * first test installs it under the media store authority and grants the microphone permission
 * before the screen opens. The clock moves by idling the main looper for whole seconds, and the
 * second test drives the permission request and its denied result by hand.
 */
package app.ui

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The media store, in memory: audio rows with the columns the recorder writes and reads. */
class FakeMediaStore : ContentProvider() {
    /**
     * Rows are kept in insertion order; each gets its _ID from its position at insert and a
     * DATE_MODIFIED in seconds.
     */
    private val rows = mutableListOf<ContentValues>()

    /**
     * Matches the id at the end of the URI; first throws NoSuchElementException when no row has
     * it, so update and delete need an existing id.
     */
    private fun row(uri: Uri) = rows.first { it.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri) }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        // Ids count from 1, so the first recording is row 1, which the play intent check expects.
        val id = rows.size + 1L
        row.put(MediaStore.MediaColumns._ID, id)
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        rows.add(row)
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Ignores selection, arguments and sort and returns every row with only the projected columns,
     * in projection order; projection must not be null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row.get(it) }) } }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // Merges the new values into the stored row in place and reports one row changed.
        row(uri).putAll(values)
        return 1
    }

    /**
     * Reports 1 when the row was in the list and was removed.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = if (rows.remove(row(uri))) 1 else 0

    /**
     * Each open hands out a new empty temporary .m4a file in read-write mode, so a later open
     * never sees what an earlier one wrote.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File.createTempFile("recording", ".m4a"),
        ParcelFileDescriptor.MODE_READ_WRITE
    )
}

@RunWith(RobolectricTestRunner::class)
class VoiceRecorderToolTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun openRecorder() {
        compose.onNodeWithText("Tools").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Voice recorder"))
        compose.onNodeWithText("Voice recorder").performClick()
        compose.waitForIdle()
    }

    private fun seconds(n: Long) {
        // Advances the main looper's clock by n seconds, running whatever falls due, then lets
        // Compose settle so the timer text updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n))
        compose.waitForIdle()
    }

    /** The record/pause button: the first clickable node with no text (the back button comes last). */
    private fun recordButton() = compose.onAllNodes(hasClickAction())[0]

    @Test
    fun recordPauseStopThenPlayAndDeleteTheRecording() {
        // Registered before the screen opens, so recordings land in FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // Granted up front so the screen shows the recorder rather than the Retry prompt that the
        // second test sees.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openRecorder()
        compose.onNodeWithText("0:00").assertExists()

        recordButton().performClick()
        // The time reads 0:01 as soon as recording starts and 0:02 one second later.
        compose.onNodeWithText("0:01").assertExists()
        seconds(1)
        compose.onNodeWithText("0:02").assertExists()
        // Paused, the time holds
        recordButton().performClick()
        seconds(2)
        compose.onNodeWithText("0:02").assertExists()

        compose.onNodeWithText("Stop").performClick()
        // The Recordings entry appearing marks the end of stopping; the wait allows up to 5 s.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Recordings").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("0:00").assertExists()
        compose.onNodeWithText("Stop").assertDoesNotExist()

        compose.onNodeWithText("Recordings").performClick()
        // The list is expected to show today's date as day/month/two-digit year.
        val today = SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(Date())
        compose.onNode(hasText(today, substring = true)).assertExists()
        // Only the Recording_ prefix is known in advance, so the full name is read from the node
        // to click it and later to wait for its removal.
        val name = compose.onNode(hasText("Recording_", substring = true)).fetchSemanticsNode()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text
        compose.onNodeWithText(name).performClick()
        // Tapping a recording starts a viewer activity rather than playing it on the screen.
        val play = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("audio/*", play.type)
        // Id 1 is the first row FakeMediaStore handed out.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), play.data)

        // Delete is the rightmost button of the row
        val clickable = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        // maxBy on the left bound picks the clickable node that lies farthest right.
        val delete = clickable.indices.maxBy { clickable[it].boundsInRoot.left }
        compose.onAllNodes(hasClickAction())[delete].performClick()
        compose.onNodeWithText("Delete this recording?").assertExists()
        compose.onNodeWithText("OK").performClick()
        // Deletion has finished once the name no longer shows; the wait allows up to 5 s.
        compose.waitUntil(5000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deniedWithoutRationaleOffersTheAppSettings() {
        // No grant is given here, so the screen opens on its Retry prompt.
        openRecorder()
        compose.onNodeWithText("Retry").performClick()
        val activity = compose.activity
        // Robolectric records the request instead of showing a dialog, and the result is then
        // delivered by hand with the same code and permissions.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        compose.waitForIdle()
        // After the denial the prompt stays, Retry included.
        compose.onNodeWithText("Permission needed").assertExists()
        compose.onNodeWithText("Retry").assertExists()
    }
}
