package app.sensor

// Orientation and angles reported on each sensor update.
data class OrientationChange(
    val orientation: DisplayMode, // Current display mode/orientation
    val pitch: Float,            // Pitch angle in degrees
    val roll: Float,             // Roll angle in degrees
    val balance: Float           // Tilt angle in degrees
)
