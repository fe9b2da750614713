/*
 * Renders the detail content for one sensor inside a column: a headline with the current sensor's
 * name plus a separator when one is set, six info rows from the item's SensorInfo, then an
 * embedded LineChart view. The chart view comes from a ChartViewFactory kept across
 * recompositions, and its styling and data come from a ChartViewConfigurer built over chartList,
 * so the chart shows whatever chartList holds when the update runs.
 */
package sensors

import K0.j_2
import K0.q0_2

import app.ui.buttons.IconMessage
import app.ui.components.InfoRows
import app.ui.buttons.TextComponents
import app.ui.statusbar.Dimens

import android.content.Context
import android.hardware.Sensor

import com.dalbera.testy.data.SensorInfo
import com.dalbera.testy.data.SensorsListItem

class SensorDetailSheet(
    val sensorItem: SensorsListItem,
    val chartList: q0_2,
    val currentSensor: q0_2,
) : (t0.k_2, j_2, Int) -> Unit {

    override fun invoke(sheetContent: t0.k_2, composer: j_2, changed: Int) {
        // With changed = 16, changed and 0x11 gives 16 and the body may be skipped; with 17 or 0
        // the test fails and the column is built.
        if (changed and 0x11 == 16 && composer.h()) {
            composer.B()
        } else {
            val modifier = W0.h_2.a_2.c
            val columnModifier = F1.C_2.c(modifier)
            val measurePolicy = t0.h_2.a(t0.b_2.c, W0.b_2.a_2.m, composer, 0)
            val compositeKeyHash = composer.E()
            val localMap = composer.m()
            val materializedModifier = W0.g_2.c(composer, columnModifier)
            val nodeConstructor = v1.g_2.a_2.b_5
            // A layout node can only be emitted with an applier present
            if (composer.i() == null) {
                H3.T_2.q()
            }
            // composer.C receives the node constructor only when composer.e() is true; otherwise
            // composer.n() is called, and the properties below are set in both cases.
            composer.A()
            if (composer.e()) {
                composer.C(nodeConstructor)
            } else {
                composer.n()
            }
            K0.u1_2.a(composer, v1.g_2.a_2.f, measurePolicy)
            K0.u1_2.a(composer, v1.g_2.a_2.e_4, localMap)
            val setCompositeKeyHash = v1.g_2.a_2.g
            // The key hash is written only when composer.e() is true or the value from
            // composer.u() differs from compositeKeyHash.
            if (composer.e() || composer.u() != compositeKeyHash) {
                D5.u_2.g(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            K0.u1_2.a(composer, v1.g_2.a_2.d_4, materializedModifier)

            val sensor = currentSensor.getValue() as Sensor?
            composer.J(1173726665)
            if (sensor != null) {
                val padding = Dimens.itemPadding
                TextComponents.Headline(
                    androidx.compose.foundation.layout.d_2.j(
                        modifier,
                        padding,
                        0f,
                        padding,
                        padding,
                        2
                    ),
                    sensor.getName(),
                    null,
                    0L,
                    composer,
                    6,
                    12,
                )
                IconMessage.Separator(composer, 0)
            }
            composer.D()

            composer.J(1173737844)
            // Rows follow a fixed order: vendor, version, maxRange, resolution, power, minDelay;
            // non-text values are shown through toString().
            val sensorProps: SensorInfo = sensorItem.info
            InfoRows.InfoRow(2131952109, sensorProps.vendor, composer, 6)
            InfoRows.InfoRow(2131952110, sensorProps.version.toString(), composer, 6)
            InfoRows.InfoRow(2131951985, sensorProps.maxRange.toString(), composer, 6)
            InfoRows.InfoRow(2131952041, sensorProps.resolution.toString(), composer, 6)
            InfoRows.InfoRow(2131952032, sensorProps.power.toString(), composer, 6)
            InfoRows.InfoRow(2131951988, sensorProps.minDelay.toString(), composer, 6)
            composer.D()

            val chartModifier = androidx.compose.foundation.layout.d_2.f(
                androidx.compose.foundation.layout.e_2.c(androidx.compose.foundation.layout.e_2.b(modifier, 1f), 200),
                Dimens.contentPadding
            )

            // Remembered chart view factory
            composer.J(1173761841)
            var factory = composer.u()
            val empty = j_2.a_2.a
            // A new ChartViewFactory is built and stored through composer.o only when the slot
            // read back equals j_2.a_2.a; later passes reuse the stored one.
            if (factory == empty) {
                factory = ChartViewFactory(0)
                composer.o(factory)
            }
            @Suppress("UNCHECKED_CAST")
            val sensorFactory = factory as (Context) -> Any
            composer.D()

            // Chart update, remembered while the chart data state is unchanged
            composer.J(1173764321)
            val data = chartList
            val dataChanged = composer.I(data)
            var update = composer.u()
            if (dataChanged || update == empty) {
                // A kept instance still shows fresh values, since ChartViewConfigurer reads the
                // state's value each time it is invoked, not when built.
                update = ChartViewConfigurer(data, 0)
                composer.o(update)
            }
            @Suppress("UNCHECKED_CAST")
            val chartUpdate = update as (i4.c_2) -> Unit
            composer.D()

            // The factory creates the LineChart, and the update function then styles it and loads
            // data with variant 0.
            androidx.compose.ui.viewinterop.a_2.a(
                sensorFactory,
                chartModifier,
                chartUpdate,
                composer,
                0x36,
                0,
            )
            composer.p()
        }
    }
}
