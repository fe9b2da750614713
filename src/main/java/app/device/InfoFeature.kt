/*
 * Device info card definitions, each carrying the drawable, the title string and the description
 * string for one category of device details.
 */
package app.device

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalbera.testy.R

/** The device info cards, in the grid's order: icon, title and subtitle of each. */
enum class InfoFeature(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
) {
    /**
     * Declaration order sets entries and each ordinal, so moving a constant changes both; adding a
     * card needs all three resources.
     */
    BASIC(R.drawable.ic_info_basic, R.string.deviceInfoCategoryBasic, R.string.deviceInfoBasicDescription),
    CONNECTIVITY(R.drawable.ic_info_connectivity, R.string.deviceInfoCategoryConnectivity, R.string.deviceInfoConnectivityDescription),
    CPU(R.drawable.ic_info_cpu, R.string.deviceInfoCategoryCpu, R.string.deviceInfoCpuDescription),
    SYSTEM(R.drawable.ic_info_system, R.string.deviceInfoCategorySystem, R.string.deviceInfoSystemDescription),
    SENSORS(R.drawable.ic_info_sensors, R.string.deviceInfoSensors, R.string.deviceInfoSensorsDescription),
    STORAGE(R.drawable.ic_info_storage, R.string.deviceInfoStorage, R.string.deviceInfoStorageDescription),
    BATTERY(R.drawable.ic_info_battery, R.string.deviceInfoBattery, R.string.deviceInfoBatteryDescription),
}
