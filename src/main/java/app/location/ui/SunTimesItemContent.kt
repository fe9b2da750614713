/*
 * Wraps the sun-times rows in a full-width card, the second list item.
 */
package app.location.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.statusbar.Dimens
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar

@Composable
fun SunTimesItemContent(sunCalculator: SunriseSunsetCalculator, calendar: Calendar, dayLength: State<String>, place: State<String>, address: State<String>) {
	// Top padding separates this card from the location card above, since the list adds no spacing
	// between items.
	Card(modifier = Modifier.fillMaxWidth().padding(top = Dimens.standard)) { SunTimesCardContent(sunCalculator, calendar, dayLength, place, address) }
}
