/*
 * Composes a back button and a section title; the back action is built from navController and
 * reused until composer.w reports a different controller.
 */
package ui.main

import app.camera.DeferredAction as CameraDeferredAction
import app.ui.buttons.ButtonComponents
import app.ui.buttons.TextComponents
import app.ui.statusbar.Dimens

/**
 * List item with the back button and the section title.
 */
class SectionHeaderItem(@JvmField val navController: X2.A_2) : (u0.e_2, K0.j_2, Int) -> Unit {
    override operator fun invoke(scope: u0.e_2, composer: K0.j_2, changed: Int) {
        // Example: changed 16 matches 16 under mask 0x11, so when composer.h() is true only
        // composer.B() runs and neither button nor title is drawn.
        if ((changed and 0x11) == 16 && composer.h()) {
            composer.B()
        } else {
            composer.J(-1397212172)
            val controllerChanged = composer.w(navController)
            var onBackPress = composer.u()
            if (controllerChanged || onBackPress === K0.j_2.a_2.a) {
                onBackPress = CameraDeferredAction(navController, 1)
                composer.o(onBackPress)
            }
            composer.D()
            ButtonComponents.BackButton(null, onBackPress as () -> Any?, composer, 0, 1)
            val modifier = W0.h_2.a_2.c
            val vertical = Dimens.paddingVertical
            val horizontal = Dimens.paddingHorizontal
            TextComponents.SectionTitle(
                2131952220,
                48,
                composer,
                androidx.compose.foundation.layout.d_2.j(modifier, horizontal, vertical, horizontal, 0f, 8)
            )
        }
    }
}
