/*
 * Immutable app record with name, nullable icon, package, install and update dates, size and
 * system flag.
 */
package app.device

import android.graphics.drawable.Drawable
import java.util.Date

data class AppItem(
    val appName: CharSequence,
    val appIcon: Drawable?,
    val appPackage: String,
    val installDate: Date,
    val updateDate: Date,
    val appSize: Long,
    val isSystemApp: Boolean
)
