/*
 * The SIM test screen gates its content on READ_PHONE_STATE. One granted state is filled from a
 * permission check, the request launcher's result and a lifecycle observer. When it becomes true
 * the view model loads, and the screen cross-fades from the request prompt to cards built from the
 * view model's sims and general flows. A denial after which the system no longer asks opens the
 * settings dialog instead of asking again.
 */
package app.details

import android.Manifest
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import app.device.SimGeneralInfo
import app.device.SimInfo
import app.location.ui.PermissionLifecycleObserver
import app.ui.buttons.BackButton
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.buttons.TextComponents
import app.ui.buttons.headerBar
import app.ui.buttons.showErrorState
import app.ui.buttons.showIconMessage
import app.ui.statusbar.Dimens
import app.ui2.PermissionHelper
import com.dalbera.testy.R
import com.dalbera.testy.ui.tests.sim.SimViewModel

/** The SIM test: asks for READ_PHONE_STATE, then shows the SIM cards. */
@Composable
fun SimScreen(viewModel: SimViewModel = hiltViewModel(), navController: NavHostController) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Shared with PermissionHelper's dialog, which the launcher's callback opens on a denial the
    // system will not ask about again.
    val showDialog = remember { mutableStateOf(false) }
    PermissionHelper.PermissionDialog(showDialog)

    // Checked only on first composition; later changes come from the launcher and the observer.
    val granted = remember {
        mutableStateOf(PermissionHelper.hasPermissions(context, arrayOf(Manifest.permission.READ_PHONE_STATE)))
    }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // Denied and the system no longer asks: offer the app settings instead
        if (!isGranted && activity?.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) == false)
            showDialog.value = true
        // Written on every result, whether granted or denied.
        granted.value = isGranted
    }
    // Back from the app settings, the permission may have been granted there
    DisposableEffect(lifecycleOwner) {
        // The observer receives the same granted state that the launcher writes.
        val observer = PermissionLifecycleObserver(context, arrayOf(Manifest.permission.READ_PHONE_STATE), granted)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose, or when the lifecycle owner changes, keeps an old one
        // from outliving the screen.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Keyed on the flag, so the load runs each time granted becomes true, including at start when
    // it is already granted; a false value restarts the effect but loads nothing.
    LaunchedEffect(granted.value) {
        if (granted.value) viewModel.load()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Only one of the two layers is visible at a time, since their flags are opposite; the
        // prompt's action launches the permission request.
        FadeAnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = !granted.value) {
            showErrorState {
                launcher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
        FadeAnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = granted.value) {
            SimCards(viewModel)
        }
        // Placed last in the Box so it draws over both layers.
        BackButton { navController.popBackStack() }
    }
}

@Composable
private fun SimCards(viewModel: SimViewModel) {
    val sims by viewModel.sims.collectAsState()
    val general by viewModel.general.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Dimens.contentPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        headerBar(textRes = R.string.sim_test)
        // With no SIMs a notice is shown, but the general card may still follow.
        if (sims.isEmpty()) {
            TextComponents.tintedResourceText(Modifier, R.string.sim_none, TextAlign.Center)
        }
        sims.forEach { SimCard(it) }
        // The general card appears only once the flow holds a non-null value.
        general?.let { GeneralCard(it) }
    }
}

@Composable
private fun SimCard(sim: SimInfo) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // Cards without an icon skip the image and start with the carrier name.
        sim.icon?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .padding(Dimens.contentPadding, Dimens.verticalPadding)
                    .size(Dimens.buttonSize)
            )
        }
        TextComponents.LabelText(Modifier.padding(Dimens.contentPadding, Dimens.verticalPadding), sim.carrierName)
        // Numbers are turned into text here; the other fields are shown as given.
        showIconMessage(R.string.sim_slot, sim.simSlotIndex.toString())
        showIconMessage(R.string.sim_country, sim.countryIso)
        showIconMessage(R.string.sim_iccid, sim.iccId)
        showIconMessage(R.string.sim_mcc, sim.mcc)
        showIconMessage(R.string.sim_mnc, sim.mnc)
    }
}

@Composable
private fun GeneralCard(info: SimGeneralInfo) {
    Card(modifier = Modifier.fillMaxWidth()) {
        TextComponents.LabelText(Modifier.padding(Dimens.contentPadding, Dimens.verticalPadding), stringResource(R.string.sim_general))
        showIconMessage(R.string.sim_type, info.type)
        showIconMessage(R.string.sim_count, info.count.toString())
        // The flag is shown as a translated yes or no.
        showIconMessage(R.string.sim_unlocked, stringResource(if (info.unlocked) R.string.sim_yes else R.string.sim_no))
        showIconMessage(R.string.sim_internet, info.internet)
        showIconMessage(R.string.sim_voice, info.voice)
        showIconMessage(R.string.sim_sms, info.sms)
    }
}
