package app.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Paddings and text sizes of the compass screen. */
object AppDimens {
    val HorizontalPadding = 16.dp
    val TopPadding = 8.dp
    val BodyTextSize = 16.sp
    val LabelTextSize = 14.sp
    val ValueTextSize = 32.sp
}
