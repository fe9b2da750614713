/*
 * Links an app's name, icon and package to one AppPermission and whether that permission is given.
 */
package app.device

import android.graphics.drawable.Drawable
import com.dalbera.testy.data.AppPermission

data class AppPermissionInfo(
    val appName: CharSequence,
    val appIcon: Drawable,
    val appPackage: String,
    val permission: AppPermission,
    val given: Boolean
)
