package battery

import androidx.annotation.DrawableRes
import com.dalbera.testy.R

/** What the last power broadcast said about the charger, and the icon shown for it. */
enum class ChargingState(@DrawableRes val icon: Int?) {
    CHARGING_UNPLUGGED(null),
    CHARGING_CONNECTED(R.drawable.baseline_bolt_24),
    CHARGING_DISCONNECTED(null),
    CHARGING_CHANGED(R.drawable.baseline_bolt_24),
}
