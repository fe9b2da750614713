/*
 * Opens the system usage access settings screen. When that screen returns, the result code and
 * intent are ignored, and the Boolean result comes from calling hasAccess again.
 */
package app.detail

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

class UsageAccessContract(private val hasAccess: () -> Boolean) :
    ActivityResultContract<Unit, Boolean>()
{

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return hasAccess()
    }
}
