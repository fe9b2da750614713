/*
 * Wraps the location rows in a full-width card, the first item of the location list.
 */
package app.location.ui

import android.location.Location
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LocationItemContent(location: Location) {
	Card(modifier = Modifier.fillMaxWidth(1.0f)) { LocationCardContent(location) }
}
