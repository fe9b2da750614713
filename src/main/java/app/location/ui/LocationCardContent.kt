/*
 * Renders the location card's rows: a title, then latitude, longitude, altitude, accuracy and
 * speed, each as a label with raw toString text.
 */
package app.location.ui

import android.location.Location
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalbera.testy.R
import app.ui.buttons.SmallSpacer
import app.ui.buttons.showIconMessage
import app.ui.buttons.small
import app.ui.statusbar.Dimens

@Composable
fun LocationCardContent(location: Location) {
    small(Modifier.padding(Dimens.standard), R.string.location)
    SmallSpacer()
    showIconMessage(R.string.latitude, location.latitude.toString())
    showIconMessage(R.string.longitude, location.longitude.toString())
    // Altitude and accuracy get a literal metre suffix, while speed's unit comes from a string
    // resource; numbers are not rounded, so 12.3456789 shows in full.
    showIconMessage(R.string.altitude, location.altitude.toString() + " m")
    showIconMessage(R.string.location_accuracy, location.accuracy.toString() + " m")
    showIconMessage(R.string.speed_label, location.speed.toString() + " " + stringResource(R.string.speed_unit))
}
