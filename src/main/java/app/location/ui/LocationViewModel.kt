/*
 * Turns the fused client's location updates into a state flow and, on demand, works out today's
 * day length and a geocoded place and address from the latest fix. The location flow starts only
 * when something first collects it (Lazily) and stays null until a fix arrives.
 * loadDayLengthAndPlace reads its current value, so a call before any fix leaves the three text
 * flows at their empty-string start. Only that method writes the text flows. Each falls back to
 * the location_not_available string when its value cannot be computed.
 */
package app.location.ui

import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.environment.AppEnvironment
import app.location.currentLocationFlow
import app.service.LocationUpdateService
import com.dalbera.testy.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.play.core.appupdate.i
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The GPS test's data: the device's location from the fused client, and from it the day length,
 * the place and the address (dayLength, place, address).
 */
@HiltViewModel
class LocationViewModel @Inject constructor(
    environment: AppEnvironment,
    client: FusedLocationProviderClient,
    private val geocoder: Geocoder,
    private val resources: i,
) : ViewModel() {
    /** Null until the first fix. */
    val location: StateFlow<Location?> = LocationUpdateService(client, environment.context).currentLocationFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The default zone is read once, at creation; sunrise, sunset and today's date are all taken
     * in it.
     */
    val timeZone: TimeZone = TimeZone.getDefault()

    private val _dayLength = MutableStateFlow("")
    val dayLength: StateFlow<String> = _dayLength.asStateFlow()
    private val _place = MutableStateFlow("")
    val place: StateFlow<String> = _place.asStateFlow()
    private val _address = MutableStateFlow("")
    val address: StateFlow<String> = _address.asStateFlow()

    /** Day length today, place and address at the current location; nothing before a fix. */
    @Suppress("DEPRECATION")
    suspend fun loadDayLengthAndPlace() {
        // Reading value does not collect; if nothing has collected location yet, the lazy flow has
        // not started and this returns early.
        val location = location.value ?: return
        val notAvailable = resources.c(R.string.location_not_available)
        val calculator = SunriseSunsetCalculator(
            com.luckycatlabs.sunrisesunset.dto.Location(location.latitude, location.longitude), timeZone
        )
        val today = Calendar.getInstance(timeZone)
        val sunrise = calculator.getOfficialSunriseCalendarForDate(today)
        val sunset = calculator.getOfficialSunsetCalendarForDate(today)
        // Either time being null gives the fallback text.
        _dayLength.value = if (sunrise == null || sunset == null) notAvailable else {
            // Example: sunrise 06:12 and sunset 19:47 are 815 minutes apart, shown as "13 h 35
            // min".
            val minutes = (sunset.timeInMillis - sunrise.timeInMillis) / 60_000
            "%d h %02d min".format(minutes / 60, minutes % 60)
        }
        // An IOException from the geocoder, as when there is no network, counts as no address, so
        // place and address both get the fallback.
        val address = try {
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }
        // Keeps whichever of locality and country exist, e.g. "Lyon, France" or just "France";
        // with neither, the joined string is empty and the fallback is used.
        _place.value = listOfNotNull(address?.locality, address?.countryName).joinToString(", ")
            .ifEmpty { notAvailable }
        _address.value = address?.getAddressLine(0) ?: notAvailable
    }
}
