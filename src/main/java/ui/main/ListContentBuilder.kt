/*
 * Fills a list scope in a fixed order: the header with back button and title, the content that
 * fades the error state in while visible holds false, the settings header built from the current
 * snapshot in state, then one row per app.
 */
package ui.main

import app.device.AppItemSmall
import lists.ListItemLambda
import settings.SettingsSnapshot

/**
 * Builds the list: a header, the visibility item, the settings item and one row per app.
 */
class ListContentBuilder(
    @JvmField val navController: X2.A_2,
    @JvmField val visible: K0.q0_2<*>,
    @JvmField val launcher: d.h_2,
    @JvmField val unblockableApps: K0.q0_2<*>,
    @JvmField val state: K0.q0_2<*>
) : (u0.D_2) -> Unit {
    override operator fun invoke(scope: u0.D_2) {
        scope.e(S0.a_2(1708183311, SectionHeaderItem(navController), true))
        scope.e(S0.a_2(519504070, ScreenContentLambda(0, visible, launcher), true))
        val hiddenApps = unblockableApps.value as List<AppItemSmall>
        val snapshot = state.value as SettingsSnapshot
        scope.e(S0.a_2(-557545939, SettingsHeaderItem(snapshot), true))
        val count = hiddenApps.size
        // The same list backs both the index lambda and the row content, so each index given to a
        // row maps to the same app.
        val indexLambda = ListItemLambda(1, NullLambda.INSTANCE, hiddenApps)
        scope.d(count, indexLambda, S0.a_2(-632812321, ListItemContent(hiddenApps), true))
    }
}
