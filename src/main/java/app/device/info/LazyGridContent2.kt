/*
 * Fills a lazy grid with a full-width header, then one item per entry, each drawn by
 * InfoItemLambda with the shared states.
 */
package app.device.info

import K0.n0_2
import K0.q0_2
import app.device.InfoFeature
import app.device.NetworkInfo
import v0.J_2

internal class LazyGridContent2(
	private val itemsState: q0_2<List<InfoFeature>>,
	private val spans: IntArray,
	private val selectedState: q0_2<Boolean>,
	private val onSelect: n0_2,
	private val filterState: q0_2<NetworkInfo>,
	private val sortState: q0_2<(InfoFeature) -> Unit>
) : (J_2) -> Unit {
	override fun invoke(lazyGrid: J_2) {
		J_2.b(lazyGrid, ScannerViewFactory(0), GridComposables.header, 5)
		// The list is read once, so the count and the item lambda use the same snapshot.
		val items = itemsState.value
		lazyGrid.a(
			items.size,
			C1.p_2(items, 1),
			S0.a_2(
				1229287273,
				InfoItemLambda(items, spans, selectedState, onSelect, filterState, sortState),
				true
			)
		)
	}
}
