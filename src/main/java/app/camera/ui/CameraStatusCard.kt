/*
 * Renders the lower card of the camera screen from the state holders CameraScreen shares with the
 * preview card. A middle row shows the optional icon and, once both title and message exist, a
 * line of the form "title : message". That message becomes a link when the loading flag is true. A
 * bottom row always shows a retry button, flanked by two message-dependent buttons that fade in
 * only while a message is present.
 */
package app.camera.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.budiyev.android.codescanner.CodeScanner
import com.dalbera.testy.R
import com.dalbera.testy.ui.tools.scanner.ScannerViewModel
import components.BodyText
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.LabeledButton
import app.ui.buttons.headerBar
import app.ui.statusbar.Dimens

@Composable
fun ColumnScope.CameraStatusCard(
    context: Context,
    iconState: MutableState<Int?>,
    titleState: MutableState<String?>,
    messageState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    scannerState: MutableState<CodeScanner?>,
    errorState: MutableState<Throwable?>,
    viewModel: ScannerViewModel
) {
    headerBar(
        modifier = Modifier.padding(Dimens.contentPadding),
        textRes = R.string.scan_result
    )

    // weight(1f) gives this row all height left in the card after the header and the bottom button
    // row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = Dimens.contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconState.value?.let { resId ->
            Icon(
                painter = painterResource(id = resId),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = Dimens.itemSpacing),
            )
        }

        when {
            // If either title or message is null, nothing but the optional icon is shown.
            titleState.value == null || messageState.value == null -> {
            }
            else -> {
                // For a title "QR", this renders "QR : ".
                BodyText(
                    text = titleState.value.orEmpty() + " : "
                )
                Spacer(modifier = Modifier.width(Dimens.itemSpacing))
                when {
                    // When the loading flag is true, the message is rendered as a link. Tapping it
                    // passes context and message to CustomTabOpener. Otherwise the message is
                    // rendered as plain text.
                    loadingState.value -> {
                        val message = messageState.value.orEmpty()
                        // The handler is keyed on context and message, so a new message gets a new
                        // handler rather than reusing the previous one.
                        LinkText(
                            text = message,
                            onClick = remember(context, message) { CustomTabOpener(context, message) }
                        )
                    }

                    else -> {
                        BodyText(
                            text = messageState.value.orEmpty()
                        )
                    }
                }
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FadeAnimatedVisibility(
            modifier = Modifier
                .padding(
                    end = Dimens.contentPadding
                ),
            visible = messageState.value != null
        ) {
            MessageActionButton(messageState, context)
        }

        LabeledButton(
            textRes = R.string.retry,
            iconRes = R.drawable.ic_enlarge_aspect_ratio,
            onClick = remember {
                // Remembered with no keys. This is consistent only because CameraScreen remembers
                // these holders once, so the same objects stay valid for the card's lifetime.
                RetryAction(scannerState, errorState, iconState, titleState, messageState, loadingState)
            }
        )

        FadeAnimatedVisibility(
            modifier = Modifier
                .padding(
                    start = Dimens.contentPadding
                ),
            visible = messageState.value != null
        ) {
            MessageViewModelButton(viewModel, messageState)
        }
    }
}
