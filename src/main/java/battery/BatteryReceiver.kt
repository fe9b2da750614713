package battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/** Hands (charging, charger's state, level in %) on to the callback it wraps. */
class BatteryChangeListener(private val callback: (Boolean, ChargingState, Int) -> Unit) {
    fun onChanged(isCharging: Boolean, state: ChargingState, level: Int) = callback(isCharging, state, level)
}

/** Reads each power broadcast as charging or not, the charger's state and the level in %. */
class BatteryReceiver : BroadcastReceiver() {
    var callback: BatteryChangeListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Plug and unplug broadcasts carry no level: the sticky battery broadcast has it
        val battery = if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
            intent
        } else {
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }
        val level = battery?.let {
            it.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / it.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        } ?: 0
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val (isCharging, state) = when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> true to ChargingState.CHARGING_CONNECTED
            Intent.ACTION_POWER_DISCONNECTED -> false to ChargingState.CHARGING_DISCONNECTED
            else -> (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) to
                if (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0) {
                    ChargingState.CHARGING_UNPLUGGED
                } else {
                    ChargingState.CHARGING_CHANGED
                }
        }
        callback?.onChanged(isCharging, state, level)
    }
}
