/*
 * Compose lambda that draws one info row for a list index, showing the title and subtitle of the
 * item at that index.
 */
package app.pkginfo

import app.device.AppInfoItem
import components.InfoViews

internal class InfoItemRenderer(private val items: List<AppInfoItem>) :
    (u0.e_2, Int, K0.j_2, Int) -> Unit {
    override fun invoke(scope: u0.e_2, index: Int, composer: K0.j_2, changed: Int) {
        // When the low bits of changed are clear, composer.I(scope) picks 4 or 2, which is merged
        // with changed.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.I(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.c(index)) 32 else 16)
        }
        // Drawing is skipped only when the masked flags equal 146 and composer.h() is true;
        // otherwise index must fall inside items.
        if ((dirty and 0x93) == 146 && composer.h()) {
            composer.B()
        } else {
            items[index].let { info ->
                composer.J(1245368873)
                InfoViews.infoRow(info.title, info.subTitle, composer, 0)
                composer.D()
            }
        }
    }
}
