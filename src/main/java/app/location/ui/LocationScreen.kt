/*
 * Hosts the location flow. PermissionScreen tracks whether both permissions are granted, using a
 * launcher result handler and a lifecycle observer, and fades between an error state and
 * LocationSection. LocationSection collects the view model's flows. Once a location exists, it
 * builds a sun calculator and calendar in the view model's time zone and shows a two-card list.
 */
package app.location.ui

import android.content.Context
import android.location.Location
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ui.buttons.BackButton
import app.ui.buttons.showErrorState
import app.ui.buttons.FadeAnimatedVisibility
import app.ui.statusbar.Dimens
import app.ui2.PermissionHelper
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shows the location and sun data, or a loading animation while no location is known yet
@Composable
fun LocationSection(viewModel : LocationViewModel = hiltViewModel()) {
	// Starts loadDayLengthAndPlace on the IO dispatcher in the view model's scope, so the work
	// belongs to the view model rather than to this composition.
	viewModel.viewModelScope.launch(Dispatchers.IO, block = { viewModel.loadDayLengthAndPlace() })
	val location : Location? by viewModel.location.collectAsState()
	// These three stay as State objects and are handed down, so their values are read inside
	// SunTimesCardContent.
	val dayLength : State<String> = viewModel.dayLength.collectAsState()
	val place : State<String> = viewModel.place.collectAsState()
	val address : State<String> = viewModel.address.collectAsState()
	val composition : LottieCompositionResult = rememberLottieComposition(LottieCompositionSpec.Asset("lottie/satellites.json"))
	// The let block ends with LazyColumn, which returns Unit, so the elvis branch runs only when
	// location is null.
	location?.let { loc: Location ->
		val sunCalculator = SunriseSunsetCalculator(com.luckycatlabs.sunrisesunset.dto.Location(loc.latitude, loc.longitude), viewModel.timeZone)
		val calendarInstance = Calendar.getInstance(viewModel.timeZone)
		val padding = PaddingValues(Dimens.standard, Dimens.large, Dimens.standard, Dimens.standard)
		// The top gap adds the modifier's large padding to contentPadding's large top, so the
		// first card sits two large units down.
		LazyColumn(modifier = Modifier.fillMaxSize() .padding(top = Dimens.large), contentPadding = padding) {
			LocationListContent(loc, sunCalculator, calendarInstance, dayLength, place, address).invoke(this)
		}
	}?: Box(Modifier.fillMaxSize()) { LottieAnimation(composition = composition.value, modifier = Modifier.align(Alignment.Center)) }
}

@Composable
fun PermissionScreen(navController: NavHostController) {
	val context: Context = LocalContext.current
	val activity = LocalActivity.current
	val owner = LocalLifecycleOwner.current
	val showRationale = remember { mutableStateOf(value = false) }
	if (showRationale.value)  PermissionHelper.PermissionDialog(showRationale)
	val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE")
	// Seeded from the current grant status when first composed; later updates come from the result
	// handler and the lifecycle observer.
	val permissionState = remember { mutableStateOf(value = PermissionHelper.hasPermissions(context, permissions)) }
	// The handler is remembered per activity and sets the granted flag and the settings-dialog
	// flag from each request result.
	val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions(),
		onResult = remember(activity) { PermissionResultHandler(showRationale, permissionState, activity) })
	// Registers the observer when first composed or when the owner changes; disposal removes it.
	DisposableEffect(key1 = owner,  effect = PermissionDisposableEffect(owner, context, permissions, permissionState))
	Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
		// Exactly one fade is visible at a time, chosen by permissionState; the error state's action asks
		// for both permissions again.
		FadeAnimatedVisibility(
			modifier = Modifier.fillMaxSize(), visible = !permissionState.value,
			content = {
				showErrorState(onAction = remember(launcher, permissions) { { launcher.launch(permissions) } })
			})
		// Shows LocationSection when granted.
		FadeAnimatedVisibility(
			modifier = Modifier.fillMaxSize(), visible = permissionState.value,
			content = ContentSlotHolder.contentSlot)
		BackButton(onBackClick = remember(navController) { { navController.popBackStack() } })
	}
}
