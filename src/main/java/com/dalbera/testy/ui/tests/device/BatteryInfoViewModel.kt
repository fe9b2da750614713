/*
 * Reads the battery's rated capacity once, during construction, by reflection on the hidden
 * PowerProfile class, and publishes it as text in batteryCapacity. Nothing in this class sets the
 * other five flows, so they stay empty.
 */
package com.dalbera.testy.ui.tests.device

import A1.ResourceLoader
import android.content.Context
import androidx.lifecycle.ViewModel
import j6.ContextProvider
import kotlinx.coroutines.flow.MutableStateFlow

internal class BatteryInfoViewModel(
    appContext: ContextProvider,
    appResources: ResourceLoader
) : ViewModel() {

    val batteryCapacity by lazy { MutableStateFlow("") }
    val batteryLevel by lazy { MutableStateFlow("") }
    val batteryTemperature by lazy { MutableStateFlow("") }
    val batteryPlugged by lazy { MutableStateFlow("") }
    val batteryStatus by lazy { MutableStateFlow("") }
    val batteryHealth by lazy { MutableStateFlow("") }

    init {
        val context = appContext.context
        // Any failure falls through to 0.0 and the UI shows "0 MAh". That includes a missing
        // class, a changed constructor or a result that is not a Double.
        val capacity = try {
            val powerProfile =
                Class.forName("com.android.internal.os.PowerProfile").getConstructor(
                    Context::class.java
                ).newInstance(context)
            Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity")
                .invoke(powerProfile) as Double
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        // toLong truncates, so 3000.9 becomes "3000 MAh".
        batteryCapacity.value = "${capacity.toLong()} MAh"
    }

}
