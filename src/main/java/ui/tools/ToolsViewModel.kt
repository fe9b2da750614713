/*
 * Builds the list of tool categories from resource arrays once, in a coroutine started at
 * construction, and publishes it through uiState. Collectors see an empty list, and so an empty
 * grid, until that coroutine assigns the value.
 */
package ui.tools

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalbera.testy.R
import com.google.android.play.core.appupdate.i
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.device.Category
import app.navigation.ToolsNavigationScreens

@HiltViewModel
class ToolsViewModel @Inject constructor(val resources: i) : ViewModel() {

  val uiState: MutableStateFlow<List<Category>> = MutableStateFlow(emptyList())

  init {
    viewModelScope.launch {
      // Builds the tool list from resource arrays, one entry per name
      uiState.value = buildList {
        val names = resources.c.resources.getStringArray(R.array.tool_names)
        val icons = resources.a(R.array.tool_icons)
        val backgroundColors = resources.b(R.array.tool_background_colors)
        // One content color is shared by every tool, so it is read once outside the loop.
        val contentColor = ContextCompat.getColor(resources.c, R.color.tool_content)
        val rippleColors = resources.b(R.array.tool_ripple_colors)
        // The loop runs over the names array, so icons, both color arrays and
        // ToolsNavigationScreens.screens must each have at least names.size entries, or a lookup
        // fails at that index.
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
