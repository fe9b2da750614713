/*
 * Fills a grid scope with one header entry built from SensorsListContent over sensors, then one
 * entry per SensorsListItem in sensorList, each drawn by SensorItemsRenderer with chartState.
 */
package sensors

import E0.n0_2

import K0.q0_2

import X2.A_2

import com.dalbera.testy.data.SensorsListItem

import v0.J_2

class SensorGridContent(
    val sensors: A_2,
    val sensorList: q0_2,
    val chartState: q0_2,
) : (J_2) -> Unit {

    override fun invoke(gridScope: J_2) {
        val spanProvider = GridItemFactory(0)
        val header = SensorsListContent(sensors)
        J_2.b(gridScope, spanProvider, S0.a_2(414206387, header, true), 5)

        @Suppress("UNCHECKED_CAST")
        val list = sensorList.getValue() as List<SensorsListItem>
        val count = list.size
        val key = n0_2(2, NullResultFunction.instance, list)
        val itemContent = SensorItemsRenderer(list, chartState)
        gridScope.a(count, key, S0.a_2(699646206, itemContent, true))
    }
}
