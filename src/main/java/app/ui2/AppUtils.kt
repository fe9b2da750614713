/*
 * Small UI helpers: short toasts, temperature conversion rounded to one decimal, a null-safe
 * array-to-list view, and readable file-size and duration strings.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

object AppUtils {
    fun showToast(context: Context, message: String) = context.showToast(message)
}
fun celsiusToFahrenheit(celsius: Float): Double {
    // The product is computed in Float and then rounded half-up, so 21.5 gives 70.7 and 20 gives
    // 68.0.
    return BigDecimal(celsius * 9 / 5 + 32.0).setScale(1, RoundingMode.HALF_UP).toDouble()
}

fun <T>asList(os: Array<T>?): List<T> {
    // A null array gives an empty list.
    return os?.asList() ?: listOf()
}
fun formatFileSize(size: Long): String {
    // Negative sizes are not caught here and print as negative KB.
    if (size == 0L) return "-"

    val kb = size.toFloat() / 1024f
    // Units change only above 1024, so 1048576 bytes prints "1024.0 KB" and 1572864 bytes prints
    // "1.5 MB".
    if (kb > 1024f) {
        val mb = kb / 1024f
        if(mb > 1024f) {
            val gb = mb / 1024f
            val gbDeci = BigDecimal(gb.toDouble()).setScale(2, RoundingMode.HALF_EVEN).toFloat()
            return gbDeci.toString()+" GB"
        }
        else {
            val m = BigDecimal(mb.toDouble()).setScale(2, RoundingMode.HALF_EVEN).toFloat()
            return m.toString()+" MB"
        }
    }
    val v = BigDecimal(kb.toDouble()).setScale(2, RoundingMode.HALF_EVEN).toFloat()
    return v.toString()+" KB"
}
fun formatDuration(time: Long): String {
    val mSec: String = (TimeUnit.MILLISECONDS.toSeconds(time) % 60).toString().padStart(2, '0')
    val mMin: String = (TimeUnit.MILLISECONDS.toMinutes(time) % 60).toString().padStart(2, '0')
    // Hours are not wrapped, so 90061000 ms gives "25 : 01 : 01".
    val mHour: String = TimeUnit.MILLISECONDS.toHours(time).toString().padStart(2, '0')
    return "$mHour : $mMin : $mSec"
}
