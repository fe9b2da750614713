/*
 * Selector 0 builds a PieChart from a Context, 1 tests for null, 2 passes the value through, and
 * others negate an Int.
 */
package app.device.info

import android.content.Context
import com.github.mikephil.charting.charts.PieChart

internal class ValueMapper(private val padding: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (padding) {
            0 -> PieChart(value as Context)
            1 -> value == null
            2 -> value
            else -> -(value as Int)
        }
    }
}
