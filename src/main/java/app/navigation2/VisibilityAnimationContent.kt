/*
 * Top-bar content shown inside an animated visibility scope. It reads the shared top-bar state and
 * passes AppTopBar a settings click handler that is built once per activity and context pair.
 */
package app.navigation2

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.AnalyticsScreenLambda

internal class VisibilityAnimationContent(
    private val activity: Activity,
    private val context: Context,
    private val shouldShowTopBar: MutableState<Boolean>,
    private val lastCallWasBottomNavClick: MutableState<Boolean>,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val shouldShowTopBarValue = shouldShowTopBar.value
        // The key leaves out lastCallWasBottomNavClick, so if a different state object is supplied
        // later, the handler built earlier keeps using the original one.
        val settingsOnClick = remember(activity, context) {
            AnalyticsScreenLambda(activity, context, lastCallWasBottomNavClick, 2)
        }
        AppTopBar(
            shouldShowTopBar = shouldShowTopBarValue,
            settingsOnClick = settingsOnClick,
        )
    }
}
