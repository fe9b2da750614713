/*
 * Shared composable lambdas for a lazy list and its rows: an empty-state label, a header title, a
 * vertical spacer, and the play and delete icons. They are held as top-level values, so every call
 * site receives the same lambda instance.
 */
package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dalbera.testy.R
import app.ui.buttons.labelText
import app.ui.buttons.largeResourceTitle
import app.ui.statusbar.Dimens

/**
 * Horizontal padding and then bottom padding leave space left, right and below the label, but none
 * above it.
 */
val emptyState: @Composable LazyItemScope.() -> Unit = {
    labelText(
        Modifier.padding(horizontal = Dimens.spacing).padding(bottom = Dimens.spacing),
        R.string.empty_state_message,
    )
}

val headerItem: @Composable LazyItemScope.() -> Unit = { largeResourceTitle(resId = R.string.voice_recorder) }

val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(Dimens.spacing))
}

/**
 * A null contentDescription marks the icon as decorative to accessibility services;
 * RecordingSheetContent uses it as IconButton content.
 */
val playIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_recording_play), contentDescription = null)
}

val deleteIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_recording_delete), contentDescription = null)
}
