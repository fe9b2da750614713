/*
 * Fills the available space with a centered column that shows an error icon, the network error
 * message and a retry button. Pressing the button only calls onAction, so what a retry does is
 * left to the caller.
 */
package app.ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.dalbera.testy.R
import app.ui.statusbar.Dimens

@Composable
fun showErrorState(onAction: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.drawable.baseline_error_outline_24), contentDescription = null, modifier = Modifier.padding(Dimens.contentPadding))
        // This text gets a plain Modifier with no padding, so it sits directly between the padded
        // icon and the padded button.
        TextComponents.tintedResourceText(Modifier, R.string.network_error, TextAlign.Center)
        LabeledButton(Modifier.padding(Dimens.contentPadding), R.string.retry,
            onClick = onAction
        )
    }
}
