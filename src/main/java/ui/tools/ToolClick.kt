package ui.tools

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.device.Category
import com.zipoapps.premiumhelper.e_2

/**
 * Opens the tool. Without a purchase the premium SDK's interstitial step runs first and opens it
 * when it is done.
 */
internal class ToolClick(
    private val isPremium: MutableState<Boolean>,
    private val activity: Activity,
    private val navController: NavController,
    private val tool: Category
) : () -> Unit {
  override fun invoke() {
    if (isPremium.value) {
      navController.navigate(tool.route)
    } else {
      e_2.l(e_2.a_2.a(), activity, { navController.navigate(tool.route) }, false, 16)
    }
  }
}
