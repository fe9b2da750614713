/*
 * Holds one shared composable lambda, wrapped by S0.a_2 with key 714014138, that draws the list
 * footer.
 */
package app.pkginfo

import components.ListFooter

internal object ItemComposables {
    val itemLambda = S0.a_2(
        714014138,
        object : (u0.e_2, K0.j_2, Int) -> Unit {
            override fun invoke(scope: u0.e_2, composer: K0.j_2, changed: Int) {
                // The footer is skipped only when changed masked with 0x11 is 16 and composer.h()
                // is true.
                if ((changed and 0x11) == 16 && composer.h()) {
                    composer.B()
                } else {
                    ListFooter.listFooter(composer, 0)
                }
            }
        },
        false
    )
}
