/*
 * Shows the tools as a two-column lazy grid. The list is collected from ToolsViewModel.uiState,
 * and a remembered premium flag is handed both to the lifecycle effect and down to every card.
 */
package ui.tools

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import com.zipoapps.premiumhelper.d_2
import app.ui.statusbar.Dimens

@Composable
fun ToolsScreen(
    viewModel: ToolsViewModel = hiltViewModel(),
    navController: NavController,
    padding: PaddingValues
) {
  // The cast throws if no Activity hosts this composable, so the screen must run inside one.
  val activity = LocalActivity.current as Activity
  val lifecycleOwner = LocalLifecycleOwner.current

  // remember keeps the first result, so d_2.b() is read only on first composition. After that,
  // isPremium changes only through writes to this same MutableState.
  val isPremium = remember { mutableStateOf(d_2.b()) }
  val lifecycleEffect = remember(lifecycleOwner) {
    DisposableLifecycleEffect(lifecycleOwner, isPremium)
  }
  // The effect is keyed on lifecycleOwner. When the owner changes, the previous result is disposed
  // and the effect runs again for the new owner.
  DisposableEffect(lifecycleOwner, lifecycleEffect)
  val items = viewModel.uiState.collectAsState()
  val gridContent = remember(items, navController, activity) {
    ToolsGridContent(items, navController, activity, isPremium)
  }
  LazyVerticalGrid(
      columns = GridCells.Fixed(2),
      modifier = Modifier.fillMaxSize().padding(padding),
      contentPadding = PaddingValues(Dimens.gridSpacing),
      content = gridContent
  )
}
