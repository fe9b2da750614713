/*
 * Builds a fresh LineChart bound to the given Context; every variant yields the same unstyled
 * chart.
 */
package sensors

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

class ChartViewFactory(val variant: Int) : (Context) -> Any {
    override fun invoke(ctx: Context): Any {
        when (variant) {
            0 -> return LineChart(ctx)
            else -> return LineChart(ctx)
        }
    }
}
