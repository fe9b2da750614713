/*
 * Top-level screen that shows the available tests as a two-column grid. It collects the view
 * model's tests flow into Compose state. That state, along with the context and navController,
 * goes to TestsGridContent, which reads it when filling the grid.
 */
package app.tests.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.ui.statusbar.Dimens
import com.dalbera.testy.ui.tests.TestsViewModel

@Composable
fun TestsScreen(
    viewModel: TestsViewModel = hiltViewModel(),
    navController: NavController,
    padding: PaddingValues
) {

    /**
     * Observes the view model's tests, so the grid is recomposed whenever they change.
     */
    val tests = viewModel.tests.collectAsState()
    // The composition's context is passed down so that a biometric prompt can be hosted when it is
    // a FragmentActivity.
    val context = LocalContext.current

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().padding(padding),  // Handles layout
        contentPadding = PaddingValues(Dimens.gridPadding),
        content = remember(tests, context, navController) {
            TestsGridContent(tests, context, navController)
        }
    )
}
