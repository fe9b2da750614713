/*
 * Lays out one recording as a full-width ConstraintLayout row whose whole area calls onPlay when
 * clicked; RecordingSheetContent draws the controls inside it.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.device.RecordingItem

@Composable
fun RecordingCard(
    recording: RecordingItem,
    onPlay: (RecordingItem) -> Unit,
    onDelete: (RecordingItem) -> Unit,
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth().clickable { onPlay(recording) }) {
        RecordingSheetContent(recording, onPlay, onDelete)
    }
}
