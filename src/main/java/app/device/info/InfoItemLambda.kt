/*
 * Renders the info card at a grid index, taking its icon from live battery or connectivity state
 * and its tint from a parallel color array.
 */
package app.device.info

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.device.InfoFeature
import app.device.NetworkInfo
import app.ui.network.colorOf
import battery.getBatteryIconRes
import battery.getChargingIconRes

class InfoItemLambda(
    private val features: List<InfoFeature>,
    private val colors: IntArray,
    private val isCharging: State<Boolean>,
    private val batteryInfo: IntState,
    private val connectivityInfo: State<NetworkInfo>,
    private val onFeatureClick: State<(InfoFeature) -> Unit>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(
        index: Int,
    ) {
        // index must be valid in both features and colors, which are read in parallel.
        val feature = features[index]
        var iconRes = feature.icon
        if (feature == InfoFeature.BATTERY) {
            // Battery cards pick the charging or the plain icon set, chosen by the current level
            // in batteryInfo.
            iconRes = if (isCharging.value) {
                getChargingIconRes(batteryInfo.intValue)
            } else {
                getBatteryIconRes(batteryInfo.intValue)
            }
        }
        if (feature == InfoFeature.CONNECTIVITY) {
            // A null connectivity icon keeps the feature's default icon.
            iconRes = connectivityInfo.value.icon ?: feature.icon
        }
        // remember is keyed by feature, so the click lambda is rebuilt only when the feature in
        // this slot changes.
        showInfoCard(
            iconTint = colorOf(colors[index]),
            iconRes = iconRes,
            title = feature.label,
            subtitle = feature.description,
            onClick = remember(feature) { FeatureClickLambda(feature, onFeatureClick, 0) },
        )
    }
}
