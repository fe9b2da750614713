/*
 * Kind 0 caches a StateAction built from arg, storing it with d.o when d.u() returns the j_2.a_2.a
 * marker, then shows an ActionIconButton with it. Other kinds show an InfoSection for arg's list
 * unless r.h() allows skipping.
 */
package app.ui

import K0.j_2
import app.detail.InfoSection
import app.ui.buttons.ActionIconButton
import runtime.MutableState2

class ContentLambda(
    val arg: Any?,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val b = p2 as j_2
                var d = b
                d.J(-25799468)
                var e = d.u()
                var f = j_2.a_2.a
                if (e === f) {
                    e = StateAction(arg as MutableState2)
                    d.o(e)
                }
                e = e as () -> Unit
                d.D()
                ActionIconButton(null, 2131952037, null, e, d, 3120, 5)
                return Unit
            }
            else -> {
                val r = p2 as j_2
                val s = p3 as Number
                // The mask test passes when bit 16 is set and bit 1 is clear; for example, 16 and
                // 48 pass but 17 does not.
                if ((s.toInt() and 0x11) == 16 && r.h()) {
                    r.B()
                } else {
                    InfoSection(2131951949, arg as List<*>, true, null, r, 390, 8)
                }
                return Unit
            }
        }
    }
}
