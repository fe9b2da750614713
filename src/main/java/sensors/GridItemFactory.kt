/*
 * Maps a grid item scope to v0.c_2 built from E2.a_2.b applied to scope.a(); both variants run
 * identical steps.
 */
package sensors

import v0.u_2

class GridItemFactory(val variant: Int) : (u_2) -> Any {
    override fun invoke(scope: u_2): Any {
        when (variant) {
            0 -> {
                val type = E2.a_2.b(scope.a())
                return v0.c_2(type)
            }
            else -> {
                val type = E2.a_2.b(scope.a())
                return v0.c_2(type)
            }
        }
    }
}
