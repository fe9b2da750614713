/*
 * Styles a pie chart with a transparent hole and a white legend and description, then fills it
 * from the value held in dataState.
 */
package app.device.info

import K0.q0_2
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart

internal class PieChartSetup(private val dataState: q0_2<o4.h_2>) :
	(PieChart) -> Unit {
	override fun invoke(pieChart: PieChart) {
		pieChart.a(700)
		pieChart.setHoleColor(Color.TRANSPARENT)
		pieChart.legend.d = ContextCompat.getColor(pieChart.context, R.color.white)
		pieChart.legend.j = j4.e_2.c_2.CIRCLE
		pieChart.legend.t = true
		pieChart.description.d = ContextCompat.getColor(pieChart.context, R.color.white)
		pieChart.setNoDataTextColor(ContextCompat.getColor(pieChart.context, 2131099738))

		// Any exception while building or attaching the data is printed and swallowed, which
		// leaves the chart styled but without this data.
		try {
			val pieData = k4.i(dataState.value)
			pieChart.description = j4.c_2().apply {
				e = ""
			}
			pieChart.legend.d = ContextCompat.getColor(pieChart.context, R.color.white)
			pieChart.data = pieData
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}
}
