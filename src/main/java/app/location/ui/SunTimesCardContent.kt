/*
 * Renders the sun-times card: the computed official sunrise and sunset for the calendar's date,
 * then three text rows from view model state.
 */
package app.location.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dalbera.testy.R
import app.ui.buttons.SmallSpacer
import app.ui.buttons.showIconMessage
import app.ui.buttons.small
import app.ui.statusbar.Dimens
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar

@Composable
fun SunTimesCardContent(sunCalculator: SunriseSunsetCalculator, calendar: Calendar, dayLength: State<String>, place: State<String>, address: State<String>) {
	small(Modifier.padding(Dimens.standard), R.string.sun_times)
	SmallSpacer()
	// Computed on each composition from the calculator's coordinates and the date held in
	// calendar.
	val sunriseText: String = sunCalculator.getOfficialSunriseForDate(calendar)
	showIconMessage(R.string.sunrise, sunriseText)
	val sunsetText: String = sunCalculator.getOfficialSunsetForDate(calendar)
	showIconMessage(R.string.sunset, sunsetText)
	// Reading value here makes these rows update when the view model's strings change.
	showIconMessage(R.string.length_of_day, dayLength.value)
	showIconMessage(R.string.road_sign_heights, place.value)
	showIconMessage(R.string.additional_info, address.value)
}
