/*
 * Shows all recordings in a modal bottom sheet as a lazily composed column of RecordingListItem
 * rows. Each row forwards play and delete, and dismissing the sheet calls onDismissRequest.
 */
package app.ui

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.device.RecordingItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingsBottomSheet(
    allRecordings: List<RecordingItem>,
    onPlay: (RecordingItem) -> Unit,
    onDelete: (RecordingItem) -> Unit,
    onDismissRequest: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        // navigationBarsPadding keeps the last rows clear of the system navigation bar.
        LazyColumn(modifier = Modifier.navigationBarsPadding()) {
            items(allRecordings) { recording ->
                RecordingListItem(recording, onPlay, onDelete)
            }
        }
    }
}
