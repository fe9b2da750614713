/*
 * Stores the checked flag in state, then passes the index to callback; the charging state is
 * ignored.
 */
package app.device.info

import K0.n0_2
import K0.q0_2
import battery.ChargingState

internal class ToggleCallback(
	private val state: q0_2<Boolean>,
	private val callback: n0_2
) : (Boolean, ChargingState, Int) -> Unit {
	override fun invoke(checked: Boolean, chargingState: ChargingState, index: Int) {
		state.value = checked
		callback.a(index)
	}
}
