package app.camera.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalbera.testy.R

/**
 * A container object that groups the composable lambdas used by the camera screens.
 */
object CameraComposables {
    // Content shown once the camera permission is granted.
    val fadeContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        CameraScreen(
        )
    }

    // Composable lambda for the first icon content.
    val iconContentLambdaA: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_circular_ruler),
            contentDescription = null
        )
    }

    // Composable lambda for the second icon content.
    val iconContentLambdaB: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_baseline_double_tap_drag),
            contentDescription = null,
        )
    }
}
