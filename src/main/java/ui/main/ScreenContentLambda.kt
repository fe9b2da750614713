/*
 * Each branch casts scope, state and target to the types it needs, so each kind must come with
 * matching arguments or the cast fails. Click handlers are kept across calls through composer.u()
 * and composer.o(). They are rebuilt when the stored value is the marker K0.j_2.a_2.a or, in kinds
 * 1 and 2, when composer.w, composer.c or composer.I flags an input.
 */
package ui.main

import app.camera.ToggleAction
import app.device.StopwatchStatus
import app.navigation2.NavigationDestinations
import app.navigation2.NavigationItem
import ui.stopwatch.StopwatchViewModel
import app.ui.buttons.ButtonComponents
import components.FadeAnimation
import components.NavigationItemClick
import components.NavigationItems
import search.SearchBar
import search.TextFieldSetter

/**
 * Content chosen by [kind]: 0 fades the error state in while the state is false, 1 shows the
 * stopwatch pause button, 2 fills the navigation bar and any other value shows the search field.
 */
class ScreenContentLambda(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val target: Any?
) : (Any?, K0.j_2, Int) -> Unit {

    /**
     * Kind 1 form: status goes into state and the view model into target, matching the casts in
     * branch 1.
     */
    constructor(viewModel: StopwatchViewModel, status: K0.q0_2<*>) : this(1, status, viewModel)

    override operator fun invoke(scope: Any?, composer: K0.j_2, changed: Int) {
        when (kind) {
            0 -> {
                scope as u0.e_2
                // Example: changed 16 gives 16 under mask 0x11, so if composer.h() is true only
                // composer.B() runs; changed 17 gives 17 and always draws.
                if ((changed and 0x11) == 16 && composer.h()) {
                    composer.B()
                } else {
                    FadeAnimation.FadeAnimatedVisibility(
                        null,
                        !((state as K0.q0_2<*>).value as Boolean),
                        S0.b_2.b(702932855, VisibilityContent(target as d.h_2, 0), composer),
                        composer,
                        384,
                        1
                    )
                }
            }

            1 -> {
                scope as m0.z_2
                // The label id depends only on whether the status is RUNNING; every other status
                // takes the second id.
                val label = if ((state as K0.q0_2<*>).value as StopwatchStatus == StopwatchStatus.RUNNING) {
                    2131952013
                } else {
                    2131952045
                }
                composer.J(2084189626)
                val viewModel = target as StopwatchViewModel
                val viewModelChanged = composer.w(viewModel)
                var onClick = composer.u()
                if (viewModelChanged || onClick === K0.j_2.a_2.a) {
                    // The click always calls pauseStopwatch, whatever label is shown, and is
                    // rebuilt when composer.w reports a new view model.
                    onClick = viewModel::pauseStopwatch
                    composer.o(onClick)
                }
                composer.D()
                ButtonComponents.LabelButton(null, label, 0L, onClick as () -> Any?, composer, 0, 11)
            }

            2 -> {
                val rowScope = scope as t0.N_2
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (composer.I(rowScope)) 4 else 2)
                } else {
                    changed
                }
                // Example: changed 16 with composer.I false gives 18, which matches 18 under mask
                // 0x13; changed 0 gives 2 or 4, which never match.
                if ((dirty and 0x13) == 18 && composer.h()) {
                    composer.B()
                } else {
                    NavigationDestinations.all().forEachIndexed { index, entry ->
                        val item = entry as NavigationItem
                        val selectedIndex = target as K0.n0_2
                        // An item is selected when its position in NavigationDestinations.all()
                        // equals the value from selectedIndex.t().
                        val selected = selectedIndex.t() == index
                        composer.J(-1662949709)
                        val onSelect = state as (Any?) -> Any?
                        val invalid = composer.c(index) or composer.I(onSelect) or composer.I(item)
                        var onClick = composer.u()
                        if (invalid || onClick === K0.j_2.a_2.a) {
                            onClick = NavigationItemClick(index, onSelect, item, selectedIndex)
                            composer.o(onClick)
                        }
                        composer.D()
                        // Only the bits under 0xe are passed on; they hold the 2 or 4 set from
                        // composer.I(rowScope).
                        NavigationItems.BarItem(rowScope, item, selected, onClick as () -> Any?, composer, dirty and 0xe)
                    }
                }
            }

            else -> {
                scope as v0.s_2
                if ((changed and 0x11) == 16 && composer.h()) {
                    composer.B()
                } else {
                    val queryState = state as K0.q0_2<*>
                    val query = queryState.value as String
                    composer.J(-502384252)
                    var onQueryChange = composer.u()
                    val empty = K0.j_2.a_2.a
                    // Both search handlers are built only on the marker, with no input check, so
                    // later calls keep those bound to the first queryState and target.
                    if (onQueryChange === empty) {
                        onQueryChange = TextFieldSetter(queryState, 0)
                        composer.o(onQueryChange)
                    }
                    composer.D()
                    composer.J(-502382394)
                    var onToggle = composer.u()
                    if (onToggle === empty) {
                        onToggle = ToggleAction(target as K0.q0_2<*>, 1)
                        composer.o(onToggle)
                    }
                    composer.D()
                    SearchBar.SearchField(query, onQueryChange as (Any?) -> Any?, onToggle as () -> Any?, composer, 432)
                }
            }
        }
    }
}
