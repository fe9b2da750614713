/*
 * Styles a LineChart and loads its data when invoked with the chart, reading the lines from
 * chartData at call time rather than when built. Variant 0 sets legend, description and axis text
 * colours, a circle legend form with word wrap, the no-data text colour and a zero-length X
 * animation, then loads the data. Any other variant first turns off touch and pinch zoom, applies
 * the same colours except the no-data one, and loads the data the same way.
 */
package sensors

import androidx.compose.runtime.State
import androidx.core.content.ContextCompat

import com.dalbera.testy.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

class ChartViewConfigurer(
    val chartData: State<*>,
    val variant: Int,
) : (LineChart) -> Unit {

    /**
     * Every branch ends in Unit, so the when expression itself has type Unit and serves as the
     * whole body.
     */
    override fun invoke(chart: LineChart): Unit = when (variant) {
        0 -> {
            // Legend colour
            chart.getLegend().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getLegend().form = Legend.LegendForm.CIRCLE
            chart.getLegend().isWordWrapEnabled = true
            chart.getDescription().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)

            chart.getXAxis().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisLeft().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisRight().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.chart_no_data))
            // A zero duration means newly set data is drawn at once rather than animated in.
            chart.animateX(0)

            // If chartData does not hold a list, or setting the data throws, the exception is
            // printed and swallowed. The chart keeps its styling but gets no new data.
            try {
                // The cast checks only that the value is a List; its element type is not checked
                // at this point.
                @Suppress("UNCHECKED_CAST")
                val lineDataSets = chartData.value as List<LineDataSet>
                chart.setData(LineData(lineDataSets))
                // The description is replaced by one with empty text, so no description label is
                // drawn.
                chart.setDescription(Description().apply { text = "" })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            Unit
        }
        else -> {
            // With touch and pinch zoom off the chart only displays data; unlike variant 0, this
            // branch does not set the no-data text colour.
            chart.setTouchEnabled(false)
            chart.setPinchZoom(false)
            chart.animateX(0)
            // Legend colour
            chart.getLegend().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getLegend().form = Legend.LegendForm.CIRCLE
            chart.getLegend().isWordWrapEnabled = true
            chart.getDescription().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)

            chart.getXAxis().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisLeft().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisRight().textColor = ContextCompat.getColor(chart.getContext(), R.color.material_grey_200)

            try {
                @Suppress("UNCHECKED_CAST")
                val lineDataSets = chartData.value as List<LineDataSet>
                chart.setData(LineData(lineDataSets))
                chart.setDescription(Description().apply { text = "" })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            Unit
        }
    }
}
