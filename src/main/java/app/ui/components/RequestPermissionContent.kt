/*
 * Lays out a centred prompt that fills its parent, with an explanatory message above a button. The
 * button only calls onRequest, so the caller decides which permissions to ask for and what to show
 * once they are granted.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.buttons.LabeledButton
import app.ui.buttons.TextComponents
import app.ui.theme.largePadding
import com.dalbera.testy.R

/** Shown while a screen's permissions are missing: why they are needed, and a button that asks for them. */
@Composable
fun RequestPermissionContent(onRequest: () -> Unit) {
    // Both axes are centred, so the message and the button sit in the middle, with largePadding on
    // every edge.
    Column(
        modifier = Modifier.fillMaxSize().padding(largePadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        TextComponents.plainText(
            modifier = Modifier.padding(bottom = largePadding),
            text = stringResource(R.string.permission_request_message),
            textAlign = TextAlign.Center
        )
        // onRequest is passed straight through; this composable keeps no state of its own.
        LabeledButton(textRes = R.string.grant_permission, onClick = onRequest)
    }
}
