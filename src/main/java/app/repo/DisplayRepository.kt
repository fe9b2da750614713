/*
 * Describes the current screen as display strings, using the context's display metrics and its
 * default display.
 */
package app.repo

import android.content.Context
import android.view.WindowManager
import app.device.DisplayInfo
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** The screen's resolution, diagonal, density and refresh rate. */
class DisplayRepository @Inject constructor() {
    fun load(context: Context): DisplayInfo {
        val metrics = context.resources.displayMetrics
        // Physical size is pixels divided by the measured dots per inch on each axis; for example,
        // 1080 px at 420 dpi is about 2.57 in.
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        // Inches to one decimal, half up
        val diagonal = BigDecimal(sqrt((widthInches * widthInches + heightInches * heightInches).toDouble()))
            .setScale(1, RoundingMode.HALF_UP)
        // The refresh rate is rounded to whole hertz, so 59.94 shows as "60 Hz".
        @Suppress("DEPRECATION")
        val refreshRate = context.getSystemService(WindowManager::class.java)!!.defaultDisplay.refreshRate
        return DisplayInfo(
            resolution = "${metrics.widthPixels} x ${metrics.heightPixels}",
            screenSize = "$diagonal\"",
            density = metrics.density.toString(),
            pixelDensity = "${metrics.densityDpi} dpi",
            refreshRate = "${refreshRate.roundToInt()} Hz",
        )
    }
}
