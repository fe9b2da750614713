/*
 * Sheet body lambda: builds a SheetListContent from the section and both states, keeps it in the
 * composer's slot and hands it, with a full-size modifier, to u0.d_2.a. Keeping it there lets
 * later recompositions reuse the same content object.
 */
package app.pkginfo

import app.device.AppInfoItem
import app.device.CategoryType
import sheetlist.SheetListContent

class ModalSheetContent(
    private val section: CategoryType,
    private val manifestState: K0.q0_2<String>,
    private val itemsState: K0.q0_2<List<AppInfoItem>>,
) : (t0.k_2, K0.j_2, Int) -> Unit {
    override fun invoke(
        scope: t0.k_2,
        composer: K0.j_2,
        changed: Int
    ) {
        if ((changed and 0x11) == 16 && composer.h()) {
            composer.B()
        } else {
            val modifier = F1.C_2.c(androidx.compose.foundation.layout.e_2.b(W0.h_2.a_2.c, 1.0f))
            composer.J(1538014536)
            // The list content is rebuilt only when one of its inputs changed.
            val inputsChanged = composer.I(section) or composer.I(manifestState) or composer.I(itemsState)
            // A first run, when the slot still holds K0.j_2.a_2.a, also creates the content and
            // stores it with composer.o.
            var content = composer.u()
            if (inputsChanged || content === K0.j_2.a_2.a) {
                content = SheetListContent(section, manifestState, itemsState, 1)
                composer.o(content)
            }
            composer.D()
            u0.d_2.a(modifier, null, null, false, null, null, null, false, content as Za.l_2, composer, 0, 254)
        }
    }
}
