/*
 * Composes the camera screen and the permission gate in front of it. CameraPermissionScreen checks
 * the camera permission once and keeps the result in a state holder. That holder is shared with a
 * request callback and a lifecycle observer, and it picks which of two faded views shows: the
 * request prompt or CameraScreen. CameraScreen remembers six state holders (scanner, icon, title,
 * message, loading flag, error) and passes the same holders to the preview card and the status
 * card. Resume and pause events go to whatever scanner that state holds.
 */
package app.camera.ui

import android.Manifest
import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.dalbera.testy.R
import com.dalbera.testy.ui.tools.scanner.ScannerViewModel
import app.camera.CameraPermissionObserver
import app.camera.PermissionCallback
import app.device.info.ScannerViewFactory
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.TextComponents
import app.ui.buttons.showErrorState
import app.ui.statusbar.AppColors
import app.ui.statusbar.Dimens
import app.ui2.AppUtils
import app.ui2.PermissionHelper

/**
 * viewModel defaults to a Hilt-provided instance and is passed on only to CameraStatusCard.
 */
@Composable
fun CameraScreen(viewModel: ScannerViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Each holder is remembered without keys. It keeps its value across recompositions but starts
    // empty again if CameraScreen leaves composition and comes back, as when the permission gate
    // hides and reshows it.
    val scannerState = remember { mutableStateOf<CodeScanner?>(null) }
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
        // Resume and pause are forwarded only once a session exists. Before that, scannerState is
        // null and the calls are skipped.
        scannerState.value?.startPreview()
    }

    // Pairs with the resume handler: startPreview on resume, releaseResources on pause, both
    // skipped while no scanner is stored.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        scannerState.value?.releaseResources()
    }

    // Both cards receive the same holder objects, so a value set through one is read by the other
    // on its next recomposition.
    Column(modifier = Modifier.fillMaxSize()) {
        TextComponents.AppTitle(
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
            // Positional order here is loading before message and error before scanner.
            // CameraStatusCard takes message before loading and scanner before error, so keep each
            // call matched to its own signature.
            CameraPreviewContent(
                context,
                iconState,
                titleState,
                loadingState,
                messageState,
                errorState,
                scannerState)
        }
        // fillMaxSize lets this card take whatever height remains after the title and the square
        // preview card.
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
                scannerState,
                errorState,
                viewModel)
        }
    }
}

/**
 * Gates CameraScreen behind the CAMERA permission. While it is missing, a prompt shows that can
 * launch the system request; once it is granted, the camera screen fades in.
 */
@Composable
fun CameraPermissionScreen(
navController: NavHostController  ) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val showRationaleDialog = remember { mutableStateOf(false) }
    // The same flag is passed to PermissionCallback below, so the dialog shows whenever either
    // side sets it to true.
    if (showRationaleDialog.value) {
        PermissionHelper.PermissionDialog(showRationaleDialog)
    }
    // Unkeyed remember runs the permission check only on first composition. After that, the value
    // changes only through the holders that receive this state: the launcher callback and the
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
        // Positional: the settings-dialog flag, the granted state, the activity.
        PermissionCallback(showRationaleDialog, permissionState, activity)
    }

    // Create the launcher with the handler
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        permissionHandler
    )


    // Observe the lifecycle while this screen is shown
    DisposableEffect(lifecycleOwner) {
        // Keyed on lifecycleOwner: if the owner changes, the old effect is disposed and a new
        // observer is attached to the new owner.
        val observer = CameraPermissionObserver(permissionState, context)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returning this object ties removal of the observer to the effect's disposal, so the
        // observer never outlives the screen.
        LifecycleDisposable(lifecycleOwner, observer)
    }



    Column(modifier = Modifier.fillMaxSize().systemBarsPadding())
    {
        /**
         * Back button: navigates back.
         */
        BackButton(
            onBackClick = {
                navController.popBackStack()
            }

        )
        // The two visibility flags are exact opposites, so at most one of these branches is set to
        // visible at a time.
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = !permissionState.value,
        ) {
            // The request result is delivered to permissionHandler, which was registered with this
            // launcher.
            showErrorState { launcher.launch(Manifest.permission.CAMERA) }
        }
        FadeAnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = permissionState.value,
            content = CameraComposables.fadeContentLambda,
        )
    }
}

/**
 * The scanner view, square, set up with a new CodeScanner that it stores in [scannerState].
 */
@Composable
fun ColumnScope.CameraPreviewContent(
    context: Context,
    iconState: MutableState<Int?>,
    titleState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    errorState: MutableState<Throwable?>,
    scannerState: MutableState<CodeScanner?>,
) {
    // The factory has no inputs, so it is built only once.
    val factory = remember { ScannerViewFactory(1) }
    // The cast throws ClassCastException if ScannerViewFactory returns anything other than a
    // CodeScannerView. aspectRatio(1f) makes the height equal the full width, for example 360dp
    // wide gives 360dp tall.
    AndroidView(
        factory = { viewContext: Context -> factory(viewContext) as CodeScannerView },
        modifier = Modifier.fillMaxWidth().aspectRatio(1f),
        // Only a change in context rebuilds the setup.
        update = remember(context) {
            CameraViewSetup(context, iconState, titleState, loadingState, messageState, errorState, scannerState)
        },
    )
}

/**
 * Calls onClick on a tap anywhere in the text. The tag is set to the text itself but is not read
 * here.
 */
@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // The whole text is a single clickable, underlined link
    val annotatedText = buildAnnotatedString {
        // The link spans exactly the characters appended inside this block, which is the whole
        // string.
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
    // displayLarge applies to the whole string, and the link's colour and underline are layered on
    // top.
    Text(
        text = annotatedText,
        modifier = modifier,
        style = MaterialTheme.typography.displayLarge
    )
}
