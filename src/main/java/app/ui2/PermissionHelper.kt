/*
 * hasPermissions checks runtime permissions, skipping WRITE_EXTERNAL_STORAGE above API 29 and on
 * API 29 without legacy storage. PermissionDialog is a Compose dialog that, when confirmed, opens
 * this app's details page in system settings. The dialog shows only while the caller's
 * MutableState is true, and both dismissing and confirming set it back to false. sendEvent passes
 * an event name to the PremiumHelper singleton.
 */
package app.ui2

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.dalbera.testy.R
import com.zipoapps.premiumhelper.PremiumHelper
import ui.ButtonColors

object PermissionHelper {

    /** True while a tab screen is shown (DestinationChangeListener keeps it). */
    @JvmStatic
    var isCurrentlyOnTopDestination = false

    @JvmStatic
    fun sendEvent(event: String) {
        PremiumHelper.Companion.getInstance().j.q(event)
    }
    @Composable
    fun PermissionDialog(showDialog: MutableState<Boolean>) {
        val ctx = LocalContext.current
        // Reading the state here makes the dialog recompose, so setting it to false removes the
        // dialog.
        if(showDialog.value) {
            AlertDialog(
                onDismissRequest = { showDialog.value = false },
                title = { Text(ctx.getString(R.string.rationale)) },
                text = { Text(ctx.getString(R.string.thanks)) },
                confirmButton = {
                    Button(onClick = {
                        showDialog.value = false
                        ctx.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", ctx.packageName, null)
                            )
                        )
                    }) {
                        Text(ctx.getString(R.string.ok), color = ButtonColors.buttonTextColor)
                    }
                }
            )
        }
    }
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // Returns false at the first permission that is not granted, and true for an empty array.
        for (permission in permissions) {
            // From API 30 on, this permission is logged and treated as granted.
            if (permission == WRITE_EXTERNAL_STORAGE && android.os.Build.VERSION.SDK_INT > 29) {
                Log.w("PermissionHelper", "Do not request WRITE_EXTERNAL_STORAGE on Android ${android.os.Build.VERSION.SDK_INT}")
                continue
            }
            // On API 29 the permission is skipped only without legacy external storage, and with
            // legacy storage it is still checked.
            if (permission == WRITE_EXTERNAL_STORAGE && android.os.Build.VERSION.SDK_INT == 29 && !Environment.isExternalStorageLegacy())
                continue

            if (ActivityCompat.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

}
