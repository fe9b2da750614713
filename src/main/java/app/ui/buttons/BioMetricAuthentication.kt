/*
 * Turns each BiometricPrompt outcome into a short toast: success, a failed attempt, or an error
 * with the platform's message.
 */
package app.ui.buttons

import android.widget.Toast
import androidx.biometric.BiometricPrompt
import app.core.App
import com.dalbera.testy.R

/** Tells the user how the biometric prompt ended. */
class BioMetricAuthentication : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
        show(App.instance.getString(R.string.biometric_success))

    override fun onAuthenticationFailed() = show(App.instance.getString(R.string.biometric_failed))

    /**
     * The platform's errString is formatted into the resource's placeholder.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
        show(App.instance.getString(R.string.biometric_error, errString))

    /**
     * The application instance serves as context, so no activity is needed.
     */
    private fun show(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
}
