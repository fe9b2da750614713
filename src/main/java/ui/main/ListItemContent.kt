/*
 * Draws the row for one app index. It reads the app at that index and a Context from the composer,
 * then builds a click action for that app, reusing the earlier action while neither the app nor
 * the context changes.
 */
package ui.main

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.device.AppItemSmall
import kotlin.jvm.internal.Lambda

/**
 * [ListItemContent] renders the row of one app from [filteredApps]; a click on the row runs
 * [AppClickAction] for that app.
 */
class ListItemContent(@JvmField val filteredApps: List<AppItemSmall>) :
    Lambda<Unit>(4), (u0.e_2, Int, K0.j_2, Int) -> Unit {
    override operator fun invoke(scope: u0.e_2, index: Int, composer: K0.j_2, changed: Int) {
        // Example: changed 128 with composer.I and composer.c both false gives 130, then 146,
        // which matches 146 under mask 0x93; changed 0 gives at most 36, so composer.B() is never
        // reached from it.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.I(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.c(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.h()) {
            composer.B()
        } else {
            // Throws for an index outside filteredApps.
            val appItemSmall = filteredApps[index]
            composer.J(-1488906713)
            val context = composer.x(AndroidCompositionLocals_androidKt.b_5) as Context
            composer.J(921805538)
            val changedInputs = composer.w(appItemSmall) or composer.w(context)
            var rememberedValue = composer.u()
            if (changedInputs || rememberedValue === K0.j_2.a_2.a) {
                rememberedValue = AppClickAction(context, appItemSmall)
                composer.o(rememberedValue)
            }
            composer.D()
            AppListItem.Content(appItemSmall, null, 0L, rememberedValue as () -> Any?, composer, 0, 6)
            composer.D()
        }
    }
}
