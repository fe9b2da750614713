package sensors

import K0.q0_2

import com.dalbera.testy.R

class ChartViewConfigurer(
    val sensorList: q0_2,
    val variant: Int,
) : (i4.c_2) -> Unit {

    /**
     * Both variants style the chart and load its data. Only the non-zero variant also turns off
     * touch and pinch zoom.
     */
    override fun invoke(chart: i4.c_2): Unit = when (variant) {
        0 -> {
            // Legend colour
            chart.getLegend().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getLegend().j = j4.e_2.c_2.CIRCLE
            chart.getLegend().t = true
            chart.getDescription().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)

            chart.getXAxis().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisLeft().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisRight().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.setNoDataTextColor(o2.a_2.getColor(chart.getContext(), 2131099738))
            chart.a(0)

            // If sensorList does not hold a list, or setting the data throws, the exception is
            // printed and swallowed. The chart keeps its styling but gets no new data.
            try {
                @Suppress("UNCHECKED_CAST")
                val lineDataSets = sensorList.getValue() as List<k4.g_2>
                chart.setData(k4.f_2(lineDataSets))
                chart.setDescription(j4.c_2().apply { e = "" })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            Unit
        }
        else -> {
            // Variant 0 leaves touch and pinch zoom at the chart's own settings.
            chart.setTouchEnabled(false)
            chart.setPinchZoom(false)
            chart.a(0)
            // Legend colour
            chart.getLegend().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getLegend().j = j4.e_2.c_2.CIRCLE
            chart.getLegend().t = true
            chart.getDescription().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)

            chart.getXAxis().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisLeft().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)
            chart.getAxisRight().d = o2.a_2.getColor(chart.getContext(), R.color.material_grey_200)

            // This block is the same as in variant 0. Keep the two in step when changing how data
            // is loaded.
            try {
                @Suppress("UNCHECKED_CAST")
                val lineDataSets = sensorList.getValue() as List<k4.g_2>
                chart.setData(k4.f_2(lineDataSets))
                chart.setDescription(j4.c_2().apply { e = "" })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            Unit
        }
    }
}
