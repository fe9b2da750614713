/*
 * Describes one SIM entry where every field is required and only the icon bitmap may be null.
 */
package app.device

import android.graphics.Bitmap

data class SimInfo(
    val carrierName: String,
    val icon: Bitmap?,
    val simSlotIndex: Int,
    val countryIso: String,
    val iccId: String,
    val mcc: String,
    val mnc: String
)
