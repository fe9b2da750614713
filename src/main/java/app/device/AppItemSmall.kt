/*
 * Minimal app record that, unlike AppItem, requires a non-null icon.
 */
package app.device

import android.graphics.drawable.Drawable

data class AppItemSmall(
    val appName: CharSequence,
    val appIcon: Drawable,
    val appPackage: String
)
