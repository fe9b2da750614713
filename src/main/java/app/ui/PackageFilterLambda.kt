/*
 * Holds two function objects. The first is a predicate that screens ApplicationInfo entries as
 * user or system apps and then keeps only packages the PackageManager can still look up. The
 * second is a DisposableEffect body that attaches a CameraPermissionObserver to a lifecycle and
 * detaches the same observer when the effect is disposed.
 */
package app.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.camera.CameraPermissionObserver
import app.device.FilterOption

class PackageFilterLambda(
    private val kind: FilterOption,
    private val helper: Any,
    private val packageManager: PackageManager,
) : Function1<ApplicationInfo, Boolean> {

    override fun invoke(info: ApplicationInfo): Boolean {
        when (kind) {
            FilterOption.SHOW_USER -> {
                // Both flags are tested, so a system app that has received an update still counts
                // as system and is rejected here.
                val systemFlags = info.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                if (systemFlags > 0)
                    return false
            }
            FilterOption.SHOW_SYSTEM -> {
                val systemFlags = info.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                if (systemFlags <= 0)
                    return false
            }
            // SHOW_BOTH skips the flag test and goes straight to the lookup.
            FilterOption.SHOW_BOTH -> {}
        }
        // The app counts only if the package manager still resolves it
        return try {
            info.packageName.let {
                packageManager.getPackageInfo(it, PackageManager.GET_META_DATA)
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

class LifecycleEffectLambda(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val state: MutableState<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val observer = CameraPermissionObserver(state, context)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the same observer instance on dispose pairs each add with exactly one remove,
        // so a re-run effect does not stack observers.
        return p1.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
