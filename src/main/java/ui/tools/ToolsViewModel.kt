package ui.tools

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import com.google.android.play.core.appupdate.i
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.device.Category
import app.navigation.ToolsNavigationScreens

@HiltViewModel
class ToolsViewModel @Inject constructor(val appUpdateManager: i) : ViewModel() {

  /**
   * Starts empty, so the grid shows no items until the coroutine sets the list.
   */
  val uiState: MutableStateFlow<List<Category>> = MutableStateFlow(emptyList())

  init {
    viewModelScope.launch {
      // Builds the tool list from resource arrays, one entry per name
      uiState.value = buildList {
        val names = (appUpdateManager.c as AppComponent).resources.getStringArray(2130903078)
        val icons = appUpdateManager.a(2130903079)
        val backgroundColors = appUpdateManager.b(2130903045)
        // A single content colour is shared by every tool.
        val contentColor = ContextCompat.getColor(appUpdateManager.c as AppComponent, 2131099754)
        val rippleColors = appUpdateManager.b(2130903047)
        // Driven by the names array; the icon, colour and screen arrays need at least as many
        // entries or indexing throws.
        for (index in names.indices) {
          add(
              Category(
                  icons[index],
                  names[index],
                  Triple(backgroundColors[index], contentColor, rippleColors[index]),
                  ToolsNavigationScreens.screens[index]
              )
          )
        }
      }
    }
  }
}
