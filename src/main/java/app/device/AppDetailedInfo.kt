/*
 * Holds one app's names, icon, versions, SDK levels, dates, size, storage paths, permissions,
 * components and signatures in one immutable record. Every property has a default, so callers can
 * set only the fields they fill in. Numbers default to -1, and strings and lists default to empty.
 * The two dates default to the moment the object is built.
 */
package app.device

import android.content.pm.ActivityInfo
import android.content.pm.FeatureInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.graphics.drawable.Drawable
import java.util.Date

data class AppDetailedInfo(
    val appName: CharSequence = "",
    val appIcon: Drawable? = null,
    val appPackage: String = "",
    val appVersionName: String = "",
    val appVersionCode: Long = -1L,
    val installLocation: Int = -1,
    val minSdkVersion: Int = -1,
    val targetSdkVersion: Int = -1,
    val uid: String = "",
    val installDate: Date = Date(),
    val updateDate: Date = Date(),
    val appSize: Long = -1,
    val apkLocation: String = "",
    val dataLocation: String = "",
    val dataProtectedLocation: String = "",
    val nativeLibrariesLocation: String = "",
    val isSystemApp: Boolean = false,
    val permissions: List<String> = emptyList(),
    val activities: List<ActivityInfo> = emptyList(),
    val services: List<ServiceInfo> = emptyList(),
    val receivers: List<ActivityInfo> = emptyList(),
    val providers: List<ProviderInfo> = emptyList(),
    val featureGroups: List<FeatureInfo> = emptyList(),
    val certificates: List<Signature> = emptyList()
) {
    companion object {
        /**
         * Shared all-default instance whose dates are fixed when the companion object is first
         * loaded, not when EMPTY is later read.
         */
        val EMPTY = AppDetailedInfo()
    }
}
