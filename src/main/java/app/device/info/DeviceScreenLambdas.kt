/*
 * Keeps two fixed composable lambdas: one shows the basic section with a null argument in an
 * animated-visibility scope, and the other adds a grid-bottom spacer in a lazy grid item.
 */
package app.device.info

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.statusbar.Dimens

internal object DeviceScreenLambdas {

    val fadeAnimatedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        showBasicSection(null)
    }

    val itemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(Dimens.gridBottomSpacing))
    }
}
