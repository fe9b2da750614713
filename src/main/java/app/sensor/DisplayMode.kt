package app.sensor

/**
 * Which edge of the phone faces up, or LANDING when it lies flat. OrientationSensor indexes its offsets by
 * ordinal (5 slots). [rotation] turns GaugeRenderer's canvas so its text stands upright; [reverse] (±1) is the
 * direction the bubble takes on the turned canvas.
 */
enum class DisplayMode(val rotation: Float, val reverse: Float) {
    TOP(0f, 1f),
    BOTTOM(180f, -1f),
    LEFT(-90f, -1f),
    RIGHT(90f, 1f),
    LANDING(0f, 1f),
}
