/*
 * Composable lambda that builds a modifier from Dimens.padding and passes it with the section's
 * title to InfoViews.sectionTitle.
 */
package app.pkginfo

import app.device.CategoryType
import components.InfoViews
import app.ui.statusbar.Dimens

internal class TitleItem(private val section: CategoryType) : (u0.e_2, K0.j_2, Int) -> Unit {
    override fun invoke(scope: u0.e_2, composer: K0.j_2, changed: Int) {
        // Drawing is skipped only when changed masked with 0x11 is 16 and composer.h() is true.
        if ((changed and 0x11) == 16 && composer.h()) {
            composer.B()
        } else {
            // Dimens.padding is given to both d_2 helpers, as the first value to h and as the last
            // of the four values to j.
            val modifier = W0.h_2.a_2.c
            val padding = Dimens.padding
            InfoViews.sectionTitle(
                androidx.compose.foundation.layout.d_2.j(
                    androidx.compose.foundation.layout.d_2.h(modifier, padding, 0.0f, 2),
                    0.0f, 0.0f, 0.0f, padding, 7
                ),
                section.getTitle(), 0L, composer, 6
            )
        }
    }
}
