/*
 * Emits one grid cell for the entry at index, after first using the change bits to decide whether
 * the body can be skipped. The cell node is created or reused and given its measure policy, locals
 * and modifier. It then receives the entry's name and frequency as primary and secondary text,
 * both in the same colour read from one composition local.
 */
package app.device.info

import H0.o3_2
import H0.p0_2
import H0.p3_2
import H0.q0_2
import H3.T_2
import K0.u1_2
import app.model.InfoEntry
import app.ui.statusbar.Dimens
import app.ui.text.Texts
import app.ui.util.ColorUtils

class GridItemContent(
	private val items: List<InfoEntry>
) : (v0.s_2, Int, K0.j_2, Int) -> Unit {
	override fun invoke(
		scope: v0.s_2,
		index: Int,
		composer: K0.j_2,
		changed: Int
	) {
		// Bits 6 belong to scope and bits 0x30 to index; when the caller left them unset, they
		// become 4 or 2 and 32 or 16 from the composer checks.
		var dirty = changed
		if ((changed and 6) == 0) {
			dirty = (if (composer.I(scope)) 4 else 2) or changed
		}
		if ((changed and 0x30) == 0) {
			dirty = dirty or (if (composer.c(index)) 32 else 16)
		}
		// Example: changed 0x80 with both checks false gives dirty 0x80 | 2 | 16 = 146, so the
		// body is skipped if composer.h() also holds.
		if ((dirty and 0x93) == 146 && composer.h()) {
			composer.B()
		} else {
			val item = items[index]
			composer.J(1419606156)
			val padding = Dimens.padding.value
			// Padded box in the entry's colour holding its name and frequency one below the other
			val modifier = androidx.compose.foundation.layout.d_2.f(
				androidx.compose.foundation.a_2.a(
					androidx.compose.foundation.layout.e_2.b(
						androidx.compose.foundation.layout.d_2.f(W0.h_2.a_2.c, padding),
						1f
					),
					ColorUtils.toColor(item.color),
					(composer.x(p3_2.a_6) as o3_2).b
				),
				padding
			)
			val measurePolicy = t0.h_2.a(t0.b_2.c, W0.b_2.a_2.m, composer, 0)
			val keyHash = composer.E()
			val localMap = composer.m()
			val materializedModifier = W0.g_2.c(composer, modifier)
			val nodeFactory = v1.g_2.a_2.b_5
			if (composer.i() == null) {
				T_2.q()
				throw NullPointerException()
			}
			composer.A()
			if (composer.e()) {
				composer.C(nodeFactory)
			} else {
				composer.n()
			}
			u1_2.a(composer, v1.g_2.a_2.f, measurePolicy)
			u1_2.a(composer, v1.g_2.a_2.e_4, localMap)
			val setKeyHash = v1.g_2.a_2.g
			if (composer.e() || composer.u() != keyHash) {
				D5.u_2.g(keyHash, composer, keyHash, setKeyHash)
			}
			u1_2.a(composer, v1.g_2.a_2.d_4, materializedModifier)
			val colorSchemeLocal = q0_2.a_6
			val nameColor = (composer.x(colorSchemeLocal) as p0_2).g
			Texts.primaryText(null, item.name, null, nameColor, composer, 0, 5)
			val frequencyColor = (composer.x(colorSchemeLocal) as p0_2).g
			Texts.secondaryText(null, item.frequency, null, frequencyColor, composer, 0, 5)
			composer.p()
			composer.D()
		}
	}
}
