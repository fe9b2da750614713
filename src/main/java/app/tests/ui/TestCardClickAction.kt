/*
 * Click handler for a test card: it reads the card's route and either opens a biometric prompt or
 * navigates to that route. The biometrics screen is never navigated to. Tapping it only starts
 * authentication, and BioMetricAuthentication is the callback that receives the outcome.
 */
package app.tests.ui

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.device.Category
import app.navigation.TestsNavigationScreens
import app.ui.buttons.BioMetricAuthentication
import com.dalbera.testy.R

class TestCardClickAction(
    private val test: Category,
    private val context: Context,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        val route = test.route
        when(route) {
            // Matched by equality against the INSTANCE object, so only that exact route value
            // takes this branch.
            TestsNavigationScreens.BiometricsTestScreen.INSTANCE -> {
                // BiometricPrompt needs a FragmentActivity host; with any other context the tap
                // does nothing.
                if (context is FragmentActivity) {
                    val bioMetricPrompt = BiometricPrompt(context, context.mainExecutor, BioMetricAuthentication())
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(context.getString(R.string.biometric_auth))
                        .setSubtitle(context.getString(R.string.use_fingerprint))
                        .setNegativeButtonText(context.getString(R.string.cancel))
                        .build()
                    bioMetricPrompt.authenticate(promptInfo)
                }
            } else -> {
            // Every other route is handed to the NavController as a normal navigation.
            navController.navigate(route)
            }
        }
    }
}
