package app.modifiers

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier

/** A tool screen's outer box: kept clear of the system bars. */
fun Modifier.screenContainer(): Modifier = this.systemBarsPadding()
