/*
 * Shows a battery screen that follows live system battery broadcasts. BatteryContent keeps the
 * charging flag, plug type, level and four detail strings in Compose state, and hands
 * ObserveBatteryChanges two callbacks that write into that state. ObserveBatteryChanges registers
 * a receiver for the lifetime of the composition. It also reads the intent returned at
 * registration once, to fill the health, technology, voltage and temperature strings. The two icon
 * functions map a 0–100 level to a status-bar drawable, with separate sets for the charging and
 * not-charging cases.
 */
package battery

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BATTERY_CHANGED
import android.content.Intent.ACTION_POWER_CONNECTED
import android.content.Intent.ACTION_POWER_DISCONNECTED
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.device.BatteryInfo
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.SectionDivider
import app.ui.buttons.largeResourceTitle
import app.ui.buttons.showIconMessage
import app.ui.statusbar.Dimens
import app.ui2.celsiusToFahrenheit
import com.dalbera.testy.R
import java.math.BigDecimal
import java.math.RoundingMode
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

@Composable
fun BatteryContent(batteryInfo: BatteryInfo) {

    // These defaults are what the screen shows until the first callback arrives: not charging,
    // unplugged, level 0, and empty detail text.
    var isCharging by remember { mutableStateOf(false) }
    var chargeType by remember { mutableStateOf(ChargingState.CHARGING_UNPLUGGED) }
    var level by remember{ mutableIntStateOf(0) }
    var healthState by remember{mutableStateOf("")}
    var technologyState by remember{mutableStateOf("")}
    var voltageState by remember{mutableStateOf("")}
    var tempState by remember{mutableStateOf("")}

    ObserveBatteryChanges(
        onBatteryChange = { charging, chargerState, batteryLevel ->
            isCharging = charging
            chargeType = chargerState
            level = batteryLevel
        },
        setDetails = { health, technology, voltage, temp ->
            healthState = health
            technologyState = technology
            voltageState = voltage
            tempState = temp
        }
    )

    // Content
    Column(
        modifier = Modifier,

        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Statusbar
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Level starts at 0, so before any update this picks the lowest non-charging icon.
            @DrawableRes val batteryIcon =
                if (isCharging) getChargingIconRes(level) else getBatteryIconRes(level)
            Icon(
                painterResource(batteryIcon),
                contentDescription = null,
                modifier =
                    Modifier.padding(
                        start = Dimens.large
                    )
            )

            largeResourceTitle(
                Modifier.padding(Dimens.small, Dimens.large, Dimens.large, Dimens.large),
                resId = R.string.string_battery_level
            )

            Spacer(
                modifier = Modifier.weight(1f)
            )

            // The plug icon shows only while charging with a known plug type. If chargeType.icon
            // is null, nothing is drawn inside.
            FadeAnimatedVisibility(
                visible = isCharging && chargeType != ChargingState.CHARGING_UNPLUGGED
            ) {
                chargeType.icon?.let { Icon(painterResource(id = it), contentDescription = null, modifier = Modifier.padding(Dimens.large)) }
            }
        }

        SectionDivider()

        // Capacity comes from the passed-in BatteryInfo, not from the broadcast. The other rows
        // read the state filled by ObserveBatteryChanges.
        showIconMessage(R.string.capacity, batteryInfo.capacity)
        showIconMessage(R.string.string_battery_stats, technologyState)
        showIconMessage(R.string.health, healthState)
        showIconMessage(R.string.voltage, voltageState)
        showIconMessage(R.string.string_battery_current_label, "$level %")
        showIconMessage(R.string.temperature, tempState)

    }

}

/**
 * Registers a battery receiver while in composition and unregisters it on dispose. onBatteryChange
 * goes to the receiver's listener, and setDetails gets the detail strings taken from the intent
 * returned at registration. By default, setDetails ignores its arguments.
 */
@Composable
fun ObserveBatteryChanges(
    list: List<String> = listOf(
        ACTION_POWER_CONNECTED,
        ACTION_POWER_DISCONNECTED,
        ACTION_BATTERY_CHANGED
    ),
    onBatteryChange: (Boolean, ChargingState, Int) -> Unit,
    setDetails: (
        health: String,
        technology: String,
        voltage: String,
        temp: String,
    ) -> Unit = { _, _, _,_ -> }
) {
    val ctx = LocalContext.current
    // The effect below reads this delegate once, when it runs. The listener then keeps the
    // function that was current at that moment.
    val onBatteryChanged by rememberUpdatedState(onBatteryChange)

    // Keyed on ctx and list, a change to either disposes this effect, which unregisters the old
    // receiver, and registers a new one.
    DisposableEffect(ctx, list) {

        // 1. Create an IntentFilter with the actions we want to receive
        val intentFilter = IntentFilter().apply {
            list.forEach(::addAction)
        }

        // 2. Create a BroadcastReceiver to handle the received broadcasts
        val receiver = BatteryReceiver().apply { callback = BatteryChangeListener(onBatteryChanged) }

        // 3. Register the receiver with the context
        val batteryStatus: Intent? = ContextCompat.registerReceiver(ctx, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)

        // 4. Process the battery status extra if available
        batteryStatus?.let { battery ->
            // Extract health, technology, voltage and temperature
            val healthInt = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            // Unknown (BATTERY_HEALTH_UNKNOWN) and a missing extra (-1) both show the unknown text.
            val healthString =  when(healthInt){
                BatteryManager.BATTERY_HEALTH_GOOD -> ctx.getString(R.string.battery_state_good)
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> ctx.getString(R.string.battery_state_overheat)
                BatteryManager.BATTERY_HEALTH_DEAD -> ctx.getString(R.string.battery_state_dead)
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> ctx.getString(R.string.battery_state_voltage)
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> ctx.getString(R.string.battery_state_failure)
                BatteryManager.BATTERY_HEALTH_COLD -> ctx.getString(R.string.battery_state_cold)
                else -> {
                    ctx.getString(R.string.battery_health_unknown)
                }
            }

            // A missing technology extra gives an empty string, not null.
            val technologyString = battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""

            // EXTRA_VOLTAGE is reported in millivolts
            val voltage = BigDecimal(battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)).movePointLeft(3).setScale(1, RoundingMode.HALF_UP).toString() + " V"
            // The extra is in tenths of a degree, so 312 becomes 31.2 °C. A missing extra gives
            // 0.0.
            val tempInCelsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
            val tempInFahrenheit = celsiusToFahrenheit(tempInCelsius)
            val temperatureString = "$tempInCelsius °C / $tempInFahrenheit °F"
            // Details are set only here, once per registration. Later broadcasts reach only the
            // receiver's listener.
            setDetails(healthString, technologyString,voltage, temperatureString)
        }

        // Unregistering here balances the registerReceiver call above, so a leaving or restarting
        // effect leaves no receiver behind.
        onDispose { ctx.unregisterReceiver(receiver) }
    }
}

/**
 * The when takes the first range that matches, and the ranges share their endpoints. So 20 maps to
 * stat_sys_battery_10, not the 20 icon, and 30 maps to stat_sys_battery_20. Levels from 91 up, and
 * any negative level, fall to the else branch and get stat_sys_battery_100.
 */
@DrawableRes
internal fun getBatteryIconRes(level: Int): Int {
    return when (level) {
        in 0..20 -> R.drawable.stat_sys_battery_10
        in 20..30 -> R.drawable.stat_sys_battery_20
        in 30..50 -> R.drawable.stat_sys_battery_40
        in 50..60 -> R.drawable.stat_sys_battery_50
        in 60..80 -> R.drawable.stat_sys_battery_60
        in 80..90 -> R.drawable.stat_sys_battery_80
        else -> R.drawable.stat_sys_battery_100
    }
}

/**
 * For example, level 50 matches in 30..50 first and gets anim40, and level 95 matches 90 until 100
 * and gets anim90.
 */
@DrawableRes
internal fun getChargingIconRes(level: Int): Int {
    // The same first-match rule applies here. A full battery (100), and any level outside 0..100,
    // reaches the anim100 icon.
    return when (level) {
        in 0..20 -> R.drawable.stat_sys_battery_charge_anim10
        in 20..30 -> R.drawable.stat_sys_battery_charge_anim20
        in 30..50 -> R.drawable.stat_sys_battery_charge_anim40
        in 50..60 -> R.drawable.stat_sys_battery_charge_anim50
        in 60..80 -> R.drawable.stat_sys_battery_charge_anim60
        in 80..90 -> R.drawable.stat_sys_battery_charge_anim80
        in 90 until 100 -> R.drawable.stat_sys_battery_charge_anim90
        else -> R.drawable.stat_sys_battery_charge_anim100
    }
}
