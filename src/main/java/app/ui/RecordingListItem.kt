/*
 * Wraps a RecordingCard in a full-width Material3 Card and passes the play and delete callbacks
 * through unchanged.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.device.RecordingItem
import app.ui.statusbar.Dimens

@Composable
fun RecordingListItem(
    recording: RecordingItem,
    onPlay: (RecordingItem) -> Unit,
    onDelete: (RecordingItem) -> Unit,
) {
    // Padding comes before fillMaxWidth, so the card spans the width left inside the padding.
    Card(modifier = Modifier.padding(Dimens.cardPadding).fillMaxWidth()) {
        RecordingCard(recording, onPlay, onDelete)
    }
}
