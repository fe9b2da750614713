/*
 * Shows a modal dialog whose body is built only from the optional arguments that are non-null: a
 * large icon, a square image, a title, a text message and a resource message, stacked top to
 * bottom on a rounded card in the primary color. A bottom row holds up to two equal-weight
 * buttons, dismiss first and confirm second. The dismiss button and the Dialog's own dismiss
 * requests both go to onDismissRequest, while confirm calls onDismissRequest and then onConfirm.
 */
package app.ui.buttons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import app.ui.statusbar.Dimens

/**
 * dismissTextRes has no default, so callers must pass it even when it is null. If both button
 * texts are null, the row stays empty and only the Dialog's own dismiss request can close it.
 */
@Composable
fun AlertDialogBox(
    @DrawableRes largeIconRes: Int? = null,
    title: String? = null,
    @DrawableRes iconRes: Int? = null,
    @StringRes messageRes: Int? = null,
    message: String? = null,
    @StringRes confirmTextRes: Int? = null,
    @StringRes dismissTextRes: Int?,
    onConfirm: () -> Unit = {},
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.primary)) {

            if (largeIconRes != null) {
                TextComponents.resourceIcon(
                    Modifier.padding(Dimens.contentPadding),
                    largeIconRes,
                    0L
                )
            }

            // aspectRatio(1f) after fillMaxWidth makes the image a square as tall as the dialog is
            // wide, and the padding is applied inside that square.
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .padding(Dimens.contentPadding)
                )
            }

            if (title != null) {
                TextComponents.labelText(
                    Modifier
                        .padding(Dimens.contentPadding)
                        .fillMaxWidth(), title, TextAlign.Center
                    )
            }

            // If both message and messageRes are given, both are shown, with the literal string
            // above the resource one. These texts use horizontal padding only, so they sit close
            // to the element above them.
            if (message != null) {
                TextComponents.labelText(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.contentPadding), message, TextAlign.Center
                )
            }

            if (messageRes != null) {
                TextComponents.tintedResourceText(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.contentPadding), messageRes, TextAlign.Center
                )
            }

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.contentPadding)) {

                // When only one button is present, weight(1f) gives it the whole width of the row.
                if (dismissTextRes != null) {
                    TintedTextButton(
                        modifier = Modifier.weight(1f),
                        textRes = dismissTextRes,
                        onClick = onDismissRequest
                    )
                }

                // Confirm asks the caller to close the dialog first and only then runs onConfirm.
                if (confirmTextRes != null)
                    LabeledButton(Modifier.weight(1f), confirmTextRes,
                        onClick = {
                            onDismissRequest()
                            onConfirm()
                        }
                    )

            }
        }
    }
}
