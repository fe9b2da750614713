package app.camera.ui

import F1.C_2
import X2.A_2
import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import capture.CameraSession
import components.BackButton
import components.CameraPermissionContent
import components.FadeAnimatedVisibility
import components.TitleText
import theme.AppColors
import app.ui.statusbar.Dimens
import app.ui2.AppUtils
import app.ui2.PermissionHelper

/**
 * All camera state lives here and is passed down, so both cards read and write the same values.
 */
@Composable
fun CameraScreen(viewModel: AppSheetViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val photoState = remember { mutableStateOf<CameraSession?>(null) }
    val iconState = remember { mutableStateOf<Int?>(null) }
    val titleState = remember { mutableStateOf<String?>(null) }
    val messageState = remember { mutableStateOf<String?>(null) }
    val loadingState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<Throwable?>(null) }

    // Handle errors
    errorState.value?.let { error ->
        AppUtils.showToast(context, "Camera initialization error: ${error.message}")
    }

    // Add lifecycle handling
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Resume and pause are forwarded only once a session exists. Before that, photoState is
        // null and the calls are skipped.
        photoState.value?.resume()
    }

    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        photoState.value?.pause()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TitleText(
            textRes = R.string.camera,
            modifier = Modifier.padding(
                start = Dimens.contentPadding,
                top = Dimens.itemSpacing,
                end = Dimens.contentPadding
            )
        )
        Card(
            modifier = Modifier.padding(
                start = Dimens.contentPadding,
                top = Dimens.contentPadding,
                end = Dimens.contentPadding
            )
        ) {
            // Arguments are positional, and here loadingState comes before messageState, unlike
            // CameraStatusCard. Keep this order matched to CameraPreviewContent's parameters.
            CameraPreviewContent(
                context,
                iconState,
                titleState,
                loadingState,
                messageState,
                errorState,
                photoState)
        }
        Card(
            modifier = Modifier
                .padding(Dimens.contentPadding)
                .fillMaxSize()
        ) {
            CameraStatusCard(
                context,
                iconState,
                titleState,
                messageState,
                loadingState,
                photoState,
                errorState,
                viewModel)
        }
    }
}

/**
 * Shows the permission prompt until CAMERA is granted, then CameraScreen through
 * CameraComposables.
 */
@Composable
fun CameraPermissionScreen(
navController: A_2  ) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val showRationaleDialog = remember { mutableStateOf(false) }
    // The dialog stays up while this flag is true. The result handler is given the same state to
    // set it.
    if (showRationaleDialog.value) {
        PermissionHelper.showPermissionDialog(
            openRationaleState = showRationaleDialog,
        )
    }
    // The initial check runs only once. Later changes come from the result handler and the
    // lifecycle observer.
    val permissionState = remember {
        mutableStateOf(
            PermissionHelper.hasPermissions(
                context = context,
                permissions = arrayOf(Manifest.permission.CAMERA)
            )
        )
    }
    // Create the permission launcher handler
    val permissionHandler = remember(activity) {
        // Keyed on activity, so a new handler is built if the activity instance changes.
        PermissionResultHandler(
            openRationaleState = showRationaleDialog,
            permissionState = permissionState,
            activity = activity
        )
    }

    // Create the launcher with the handler
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        permissionHandler
    )


    // Observe the lifecycle while this screen is shown
    DisposableEffect(lifecycleOwner) {
        // Keyed on lifecycleOwner. When the owner changes, the old observer is removed and a new
        // one is added.
        val observer = PermissionStateObserver(context, permissionState)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returning this as the effect result removes the observer when the screen leaves
        // composition.
        LifecycleDisposable(lifecycleOwner, observer)
    }



    Column(modifier = C_2.d(Modifier.fillMaxSize()))
    {
        /**
         * Back button: navigates back.
         */
        BackButton(
            onBack = {
                navController.popBackStack()
            }

        )
        // The two visibilities use opposite conditions, so exactly one of them is shown.
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = !permissionState.value,
        ) {
            CameraPermissionContent { launcher.launch(Manifest.permission.CAMERA) }
        }
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = permissionState.value,
            content = CameraComposables.fadeContentLambda,
        )
    }
}

@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // The whole text is a single clickable, underlined link
    val annotatedText = buildAnnotatedString {
        // The tag is the text itself. The listener ignores it and always calls onClick.
        withLink(
            LinkAnnotation.Clickable(
                tag = text,
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = AppColors.link,
                        textDecoration = TextDecoration.Underline
                    )
                ),
                linkInteractionListener = { onClick() }
            )
        ) {
            append(text)
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier,
        style = MaterialTheme.typography.displayLarge
    )
}
