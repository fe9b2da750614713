/*
 * Fills a lazy list with two items in fixed order, the location card and then the sun-times card,
 * built from values passed in by LocationSection.
 */
package app.location.ui

import android.location.Location
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar

class LocationListContent(private val location: Location, private val sunCalculator: SunriseSunsetCalculator, private val calendar: Calendar, private val dayLength: State<String>, private val place: State<String>, private val address: State<String>) : Function1<LazyListScope, Unit> {
	override fun invoke(lazyListScope: LazyListScope) {
		lazyListScope.item { LocationItemContent(location) }
		// Passes the State objects rather than their values, so the reads happen inside the card.
		lazyListScope.item { SunTimesItemContent(sunCalculator, calendar, dayLength, place, address) }
	}
}
