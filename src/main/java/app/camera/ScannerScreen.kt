/*
 * Builds the camera scanner screen. ScannerScreen tracks the camera permission: it shows an error
 * state with a request action until the permission is granted and the camera content afterwards,
 * with a back button over both. The permission state is seeded from PermissionHelper and then
 * updated by the request launcher and by a lifecycle observer registered through DisposableEffect.
 * ScannerContent owns the camera controller and three toggle states, which PreviewViewUpdater
 * reads on each update pass.
 */
package app.camera

import android.Manifest
import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.LifecycleCameraController
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.dropUnlessResumed
import androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.showErrorState
import app.ui.statusbar.ControlsBackground
import app.ui.statusbar.Dimens
import app.ui2.PermissionHelper
import com.dalbera.testy.R

@Composable
fun ScannerContent(onCameraError: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The controller is remembered, so it survives recomposition. PreviewViewFactory binds it to
    // the lifecycle when the view is created.
    val controller = remember { LifecycleCameraController(context) }


    // UI state for toggles
    val lens = remember { mutableIntStateOf(1) }
    // Torch values: 1 means on and 2 means off, both here and in PreviewViewUpdater. Lens
    // starts at 1, the back camera.
    val torchEnabled = remember { mutableIntStateOf(2) }
    // The capture button sets this to true, and ScanResultCallback resets it to false once the
    // capture ends.
    val analysisEnabled = remember { mutableStateOf(false) }


    // The torch state is reset to 2 while lens 0 (the front camera) is selected.
    if (lens.intValue == 0 && torchEnabled.intValue == 1) {
        // Example: switching to lens 0 while the torch is 1 sets the torch to 2. The updater then
        // calls enableTorch(false), and the torch button shows the flashlight-on icon.
        torchEnabled.intValue = 2
    }

    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // The remember keys keep the same factory and updater instances across recompositions. The
        // state holders are themselves remembered, so they are not needed as keys.
        AndroidView(
            factory = remember(context, controller, lifecycleOwner) { PreviewViewFactory(context,controller,lifecycleOwner) },
            modifier=Modifier.fillMaxSize(),
            update = remember(onCameraError, context) { PreviewViewUpdater(context,onCameraError,torchEnabled,lens,analysisEnabled) }
        )

        // Bottom bar with the camera controls
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(ControlsBackground.copy(alpha = 0.3f), RectangleShape)
                .padding(vertical = Dimens.controlsPadding),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lens flips between 1 and 0. While lens 1 is active, the icon is the front-camera
            // drawable.
            IconButton(onClick = { lens.intValue = if (lens.intValue == 1) 0 else 1 }) {
                Icon(painterResource(if (lens.intValue == 1) R.drawable.ic_camera_front else R.drawable.ic_camera_rear), contentDescription = null)
            }
            // This only sets the flag. The updater's next pass sees true and calls takePicture.
            IconButton(onClick = { analysisEnabled.value = true }) {
                Icon(painterResource(R.drawable.ic_capture), contentDescription = null)
            }
            // The torch toggles between 1 and 2. While the torch is 2, the icon is the
            // flashlight-on drawable.
            IconButton(onClick = { torchEnabled.intValue = if (torchEnabled.intValue == 1) 2 else 1 }) {
                Icon(painterResource(if (torchEnabled.intValue == 2) R.drawable.ic_flashlight_on else R.drawable.ic_flashlight_off), contentDescription = null)
            }
        }
    }
}

@Composable
fun ScannerScreen(navController: NavHostController) {
    val context = LocalContext.current
    // The cast throws if no Activity is provided. The activity is needed for the rationale check
    // below.
    val activity = LocalActivity.current as Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    val showSettingsDialog = remember { mutableStateOf(false) }
    // If permission is denied permanently, show dialog
    if (showSettingsDialog.value) {
        PermissionHelper.PermissionDialog(showSettingsDialog)
    }

    // State to track if camera permission is granted at runtime
    val hasPermission = remember {
        // Seeded once from the current permission check. Later changes come from the launcher
        // result and the lifecycle observer.
        mutableStateOf(
            PermissionHelper.hasPermissions(
                context,
                arrayOf(Manifest.permission.CAMERA)
            )
        )
    }

    // Launcher for the runtime camera permission request
    val permissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isAccepted ->
            if (isAccepted) {
                hasPermission.value = true
            } else {
                // If no rationale is due after a denial, the settings dialog is shown. Otherwise
                // the dialog is hidden and the user can ask again from the error state.
                if (!shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.CAMERA
                    )
                ) {
                    showSettingsDialog.value = true
                } else {
                    showSettingsDialog.value = false
                }
            }
        }

    // Register observers for this composition that's why using DisposableEffect.
    DisposableEffect(
        lifecycleOwner,
        remember(context, lifecycleOwner) { LifecycleObserverEffect(lifecycleOwner, context, hasPermission) }
    )

    Box(modifier = Modifier.fillMaxSize()) {
        // The two visibility blocks get opposite flags, so only one of the error state and the
        // camera content remains shown once the fade ends.
        FadeAnimatedVisibility(Modifier.fillMaxSize(), !hasPermission.value) {
            showErrorState(
                {
                    // Opens the system permission prompt. The result arrives in the launcher
                    // callback above.
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            )
        }

        FadeAnimatedVisibility(Modifier.fillMaxSize(), hasPermission.value) {
            // A camera error goes back, once: update passes while the screen leaves do not pop further screens.
            ScannerContent(onCameraError = dropUnlessResumed { navController.navigateUp() })
        }
        // Declared last in the Box, so it is drawn above whichever content is showing.
        BackButton(onBackClick = { navController.navigateUp() })
    }
}
