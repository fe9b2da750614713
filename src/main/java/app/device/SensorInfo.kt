package app.device

/** The vendor of the first sensor of each type, or the "not available" text; SensorInfo() is blank. */
data class SensorInfo(
    val acceleration: String = "",
    val temperature: String = "",
    val gameRotationVector: String = "",
    val geomagneticRotationVector: String = "",
    val gravity: String = "",
    val gyroscope: String = "",
    val uncalibratedGyroscope: String = "",
    val light: String = "",
    val linearAcceleration: String = "",
    val magneticField: String = "",
    val uncalibratedMagnetometer: String = "",
    val orientation: String = "",
    val pressure: String = "",
    val proximity: String = "",
    val humidity: String = "",
    val rotationVector: String = "",
    val significantMotion: String = "",
    val stepCounter: String = "",
    val stepDetector: String = "",
    val heartRate: String = "",
)
