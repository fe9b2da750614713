/*
 * Builds the list of test categories from parallel resource arrays and publishes it to the view
 * model's tests state. Entry i of the labels, icons, colors and card colors pairs with
 * TestsNavigationScreens.screens[i]. The biometrics screen is dropped when the device cannot
 * authenticate. run() replaces the whole list in one assignment.
 */
package app.tests.ui

import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import app.core.App
import app.device.Category
import app.navigation.Route
import app.navigation.TestsNavigationScreens
import com.dalbera.testy.R
import com.dalbera.testy.ui.tests.TestsViewModel

class TestsLoader(private val viewModel: TestsViewModel) {
    fun run() {
        val tests = viewModel.tests
        val validScreens = mutableListOf<Category>()
        // Throws ClassCastException if the provided context is not an App instance.
        val context = viewModel.contextProvider.context as App  // holds the context of the application

        val labelArray = (viewModel.resourcesProvider.c as App).resources.getStringArray(R.array.screen_labels)
        val iconArray = viewModel.resourcesProvider.a(R.array.screen_icons)
        val colorIntArray = viewModel.resourcesProvider.b(R.array.screen_colors)
        val defaultColor = ContextCompat.getColor(viewModel.resourcesProvider.c as App, R.color.color_vividGreen)
        val cardColorArray = viewModel.resourcesProvider.b(R.array.screen_card_colors)

        // The label array sets the count, so every other array and screens must have at least as
        // many entries, or indexing throws.
        for (i in labelArray.indices) {
            val screen: Route = TestsNavigationScreens.screens[i]

            // check to see if any biometric authentication is enabled
            val biometricManager = BiometricManager.from(context)

            // Skip the biometrics screen when biometric authentication is unavailable
            if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS && screen is TestsNavigationScreens.BiometricsTestScreen) continue

            val iconIntArray = iconArray[i]
            val label = labelArray[i]
            val contentColors = colorIntArray[i]
            val cardColor = cardColorArray[i]

            // Slot order matters to the UI. The first slot is the card container color and the
            // second is the content color, which is the same default for every card. The third
            // slot is the ripple color.
            val colorTriple = Triple(
                contentColors,
                defaultColor,
                cardColor
            )
            validScreens.add(
                Category(
                    iconRes = iconIntArray,
                    label = label,
                    colorTriple = colorTriple,
                    screen
                )
            )
        }
        // toList copies, so the published value is a read-only snapshot separate from the mutable
        // builder.
        tests.value = validScreens.toList()
    }
}
