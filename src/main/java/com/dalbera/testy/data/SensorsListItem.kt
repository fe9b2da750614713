package com.dalbera.testy.data

import androidx.annotation.DrawableRes

/** One card of the sensors test: a present sensor type, its icon, card colours and details. */
data class SensorsListItem(
    val name: String,
    val stringType: String,
    @DrawableRes val icon: Int,
    val colors: Triple<Int, Int, Int>,
    val sensorInfo: SensorInfo,
    val sensorType: Int,
) {
    val title: String get() = name
    val description: String get() = stringType
    val info: SensorInfo get() = sensorInfo
}
