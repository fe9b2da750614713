/*
 * Callback whose work depends on kind: kind 0 styles the chart it receives in white and fills it
 * from the list in state, while any other kind stores the argument, cast to Boolean, in state.
 */
package app.device.info

import K0.q0_2
import androidx.core.content.ContextCompat

internal class ChartSetup(
	private val state: q0_2<Any?>,
	private val kind: Int
) : (Any?) -> Unit {
	override fun invoke(arg: Any?) {
		when (kind) {
			0 -> {
				val chart = arg as i4.c_2
				chart.a(0)
				chart.legend.d = ContextCompat.getColor(chart.context, R.color.white)
				chart.legend.j = j4.e_2.c_2.CIRCLE
				chart.legend.t = true
				chart.description.d = ContextCompat.getColor(chart.context, R.color.white)

				chart.xAxis.d = ContextCompat.getColor(chart.context, R.color.white)

				chart.axisLeft.d = ContextCompat.getColor(chart.context, R.color.white)

				chart.axisRight.d = ContextCompat.getColor(chart.context, R.color.white)

				chart.setNoDataTextColor(ContextCompat.getColor(chart.context, 2131099738))

				// Failures while building or attaching the data are only printed, so the chart
				// keeps its styling but gets no new data.
				try {
					@Suppress("UNCHECKED_CAST")
					val chartData = k4.f_2(state.value as List<Nothing>)
					chart.description = j4.c_2().apply {
						e = ""
					}
					chart.data = chartData
				} catch (ex: Exception) {
					ex.printStackTrace()
				}
			}
			else -> {
				state.value = arg as Boolean
			}
		}
	}
}
