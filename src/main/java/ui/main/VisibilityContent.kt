/*
 * The error branch never checks changed and always draws, while the toggle branch may call only
 * composer.B() instead of drawing. Each branch brackets its handler lookup with composer.J and
 * composer.D.
 */
package ui.main

import app.appfilter.FilterSheetsKt
import app.camera.StateSetter
import app.device.FilterOption
import app.ui.buttons.ErrorState

/**
 * Content chosen by [kind]: 0 shows the error state whose action uses the launcher in [target],
 * any other value shows the row that toggles system apps, whose state is [target].
 */
class VisibilityContent(@JvmField val target: Any?, @JvmField val kind: Int) :
    (Any?, K0.j_2, Int) -> Unit {
    override operator fun invoke(scope: Any?, composer: K0.j_2, changed: Int) {
        when (kind) {
            0 -> {
                scope as m0.z_2
                composer.J(-85216210)
                val launcher = target as d.h_2
                val launcherChanged = composer.w(launcher)
                var action = composer.u()
                // The action is rebuilt when composer.w reports a different launcher or the stored
                // value is the marker K0.j_2.a_2.a.
                if (launcherChanged || action === K0.j_2.a_2.a) {
                    action = LauncherAction(launcher, 0)
                    composer.o(action)
                }
                composer.D()
                ErrorState.Content(action as () -> Any?, composer, 0)
            }

            else -> {
                scope as u0.e_2
                if ((changed and 0x11) == 16 && composer.h()) {
                    composer.B()
                } else {
                    val filterState = target as K0.q0_2<*>
                    // Only SHOW_SYSTEM counts as visible; every other FilterOption gives false.
                    val isSystemAppsVisible = (filterState.value as FilterOption) == FilterOption.SHOW_SYSTEM
                    composer.J(2093462733)
                    var onVisibilityChange = composer.u()
                    // The setter is built only when the stored value is the marker, so it stays
                    // bound to the first filterState seen.
                    if (onVisibilityChange === K0.j_2.a_2.a) {
                        onVisibilityChange = StateSetter(filterState, 1)
                        composer.o(onVisibilityChange)
                    }
                    composer.D()
                    FilterSheetsKt.filterOptionRow(
                        null,
                        isSystemAppsVisible,
                        2131951914,
                        onVisibilityChange as () -> Any?,
                        composer,
                        3456
                    )
                }
            }
        }
    }
}
