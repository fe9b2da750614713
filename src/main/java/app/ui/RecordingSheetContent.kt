/*
 * Places one recording's controls in a ConstraintLayout: a play button at the start, the file name
 * and formatted date stacked to its right, and a delete button at the end. Both buttons are
 * centred vertically in the parent.
 */
package app.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.device.RecordingItem
import app.ui.buttons.captionText
import components.BodyText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ConstraintLayoutScope.RecordingSheetContent(
    recording: RecordingItem,
    onPlay: (RecordingItem) -> Unit,
    onDelete: (RecordingItem) -> Unit,
) {
    val (playRef, nameRef, dateRef, deleteRef) = createRefs()
    IconButton(
        onClick = { onPlay(recording) },
        modifier = Modifier.constrainAs(playRef) {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        },
        content = playIcon,
    )
    BodyText(
        Modifier.constrainAs(nameRef) {
            start.linkTo(playRef.end)
            top.linkTo(parent.top)
        },
        recording.fileName,
    )
    // The pattern gives day/month/two-digit year and 24-hour time, e.g. a date of 0 in a UTC
    // locale formats as 01/01/70 00:00:00.
    val dtFormat = SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault())
    // recording.date is read as milliseconds since the epoch and shown in the device's default
    // time zone.
    val dateStr = dtFormat.format(Date(recording.date))
    captionText(
        Modifier.constrainAs(dateRef) {
            start.linkTo(playRef.end)
            // The date sits directly under the name, and both start at the play button's end.
            top.linkTo(nameRef.bottom)
        },
        dateStr,
    )
    IconButton(
        onClick = { onDelete(recording) },
        modifier = Modifier.constrainAs(deleteRef) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        },
        content = deleteIcon,
    )
}
