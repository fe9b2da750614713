package com.dalbera.testy.data

/** What a sensor tells of itself, as the sensor detail sheet lists it. */
data class SensorInfo(
    val vendor: String,
    val version: Int,
    val maxRange: Float,
    val resolution: Float,
    val power: Float,
    val minDelay: Int,
)
