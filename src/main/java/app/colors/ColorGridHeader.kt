/*
 * Draws the grid's header: a back button that pops the navigation back stack, then the app title
 * padded on the start, top and end sides.
 */
package app.colors

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.ui.buttons.BackButton
import app.ui.buttons.TextComponents
import app.ui.statusbar.Dimens
import com.dalbera.testy.R

@Composable
@Suppress("FunctionName")
fun ColorGridHeader(navController: NavHostController) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Remembered per navController, so the back button gets the same lambda across
        // recompositions. The Boolean from popBackStack is dropped because the lambda is typed to
        // return Unit.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }
        BackButton(onBackClick = onBack)
        TextComponents.AppTitle(
            R.string.app_name,
            Modifier.padding(start = Dimens.padding, top = Dimens.padding, end = Dimens.padding)
        )
    }
}
