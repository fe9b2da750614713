/*
 * Shows a compass behind a location permission gate. The permission screen checks whether both
 * location permissions are held, after each request and on every resume, and fades between a
 * request prompt and the compass. The compass collects the view model's label, direction, value,
 * angle and location states as Compose state, so any emission recomposes the text and turns the
 * dial image. Location collection starts from a launched effect once per view model instance. The
 * small text composables share the primary font and differ only in colour, size, weight and where
 * their text comes from.
 */
package compass

import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import app.ui2.PermissionHelper
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.TextComponents
import app.ui.components.RequestPermissionContent
import app.ui.fonts.fontFamilyOf
import app.ui.theme.AppDimens
import app.ui.theme.primaryFont
import com.dalbera.testy.R

@Composable
fun CompassScreen(viewModel: CompassViewModel = hiltViewModel()) {
    // Keyed on the view model, so collection starts once per instance rather than on every
    // recomposition; a different view model instance restarts the effect.
    LaunchedEffect(viewModel) { viewModel.getLocation() }
    val label by viewModel.labelState.collectAsState()
    val direction by viewModel.directionState.collectAsState()
    val value by viewModel.valueState.collectAsState()
    val rotationAngle by viewModel.angleState.collectAsState()
    val location by viewModel.locationState.collectAsState()
    // A null location hides the coordinate block below.
    val hasLocation = location != null

    Column(
        modifier = Modifier.fillMaxSize().animateContentSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        TextComponents.AppTitle(
            R.string.compass,
            modifier = Modifier.padding(
                start = AppDimens.HorizontalPadding,
                top = AppDimens.TopPadding,
                end = AppDimens.HorizontalPadding
            )
        )

        SecondaryText(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = AppDimens.HorizontalPadding),
            text = "$label $value"
        )

        TitleText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = direction
        )

        FadeAnimatedVisibility(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = AppDimens.HorizontalPadding),
            hasLocation
        ) {
            // The location state is still nullable inside this lambda, so both coordinates are
            // read through safe calls.
            val latitude = location?.latitude
            val longitude = location?.longitude
            TitleText(text = "$latitude N  $longitude E")
        }

        // The whole layout is rotated by the angle state, in degrees, with the image centred in
        // it, so the dial turns about the centre of the remaining area; the text above is not
        // rotated.
        ConstraintLayout(modifier = Modifier.fillMaxSize().rotate(rotationAngle)) {
            val compassRef = createRef()
            Image(
                painter = painterResource(R.drawable.compass),
                contentDescription = null,
                modifier = Modifier.constrainAs(compassRef) { centerTo(parent) }
            )
        }
    }
}

@Composable
fun LocationPermissionScreen(navController: NavController) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val showRationale = remember { mutableStateOf(false) }

    if (showRationale.value) {
        PermissionHelper.PermissionDialog(showRationale)
    }

    val permissions =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

    // Seeded from the current grant state, so a user who already holds both permissions sees the
    // compass at once; remember keeps the value across recompositions.
    var granted by remember { mutableStateOf(PermissionHelper.hasPermissions(context, permissions)) }

    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val allGranted =
                if (results.isEmpty()) {
                    // An empty result map counts as all granted.
                    true
                } else {
                    // Every requested permission must be granted; for example, fine denied with
                    // coarse granted gives false.
                    results.values.all { it }
                }

            granted = allGranted

            // A denied permission whose rationale may no longer be shown can only be granted from settings.
            val shouldShowPermissionDialog = results.filterValues { !it }.keys.any { perm ->
                activity?.let {
                    // True when the rationale may no longer be shown; with no activity the check
                    // cannot run, and the permission does not count toward the settings dialog.
                    !ActivityCompat.shouldShowRequestPermissionRationale(it, perm)
                }
                    ?: false
            }

            // Written only on denial, so a grant leaves the dialog flag as it was.
            if (!granted) showRationale.value = shouldShowPermissionDialog
        }

    // Keyed on the lifecycle owner: a new owner disposes the old observer and registers a fresh
    // one, and leaving composition removes it.
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Re-checked on every resume, so a permission changed in system settings is
                    // picked up when the user comes back.
                    val isAllRequiredPermissionsIsGranted = PermissionHelper.hasPermissions(context, permissions)
                    granted = isAllRequiredPermissionsIsGranted
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        this.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(modifier = Modifier.fillMaxSize().clipToBounds()) {
        BackButton { navController.navigateUp() }
        // The two visibility blocks use opposite conditions, so the prompt and the compass swap
        // with a fade whenever granted flips.
        FadeAnimatedVisibility(Modifier.fillMaxSize(), !granted) {
            RequestPermissionContent { launcher.launch(permissions) }
        }
        FadeAnimatedVisibility(Modifier.fillMaxSize(), granted) {
            CompassScreen()
        }
    }
}

@Composable
fun StyledText(
    modifier: Modifier,
    text: String,
) {
    // Secondary colour at body size with the default weight.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.secondary,
        fontSize = AppDimens.BodyTextSize,
        fontFamily = fontFamilyOf(primaryFont()),
    )
}

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Bold body-size text in the onPrimary colour, used here for the direction and the
    // coordinates.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = AppDimens.BodyTextSize,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamilyOf(primaryFont()),
    )
}

@Composable
fun ResourceText(
    modifier: Modifier,
    resId: Int,
) {
    // Resolves the string resource during composition and shows it at label size, semi-bold.
    Text(
        text = stringResource(resId),
        modifier = modifier,
        color = MaterialTheme.colorScheme.secondary,
        fontSize = AppDimens.LabelTextSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamilyOf(primaryFont()),
    )
}

@Composable
fun SecondaryText(
    modifier: Modifier,
    text: String,
) {
    // Used for the label and value line, at value size and bold in the onPrimary colour.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = AppDimens.ValueTextSize,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamilyOf(primaryFont()),
    )
}
