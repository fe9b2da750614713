/*
 * Shows the permission groups from PrivacyViewModel and, under each, the apps that request it, as
 * loaded by PrivacyStateViewModel. Whenever a new non-empty group list arrives, a launched effect
 * starts loadApps, which later replaces the app list; until then every count reads zero. One group
 * at a time can be expanded. Tapping a group toggles the remembered selection. The expanded group
 * lists its apps as allowed or not allowed, and tapping an app opens that app's settings.
 */
package app.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.device.AppPermissionInfo
import app.modifiers.screenContainer
import app.ui.buttons.AppIconRow
import app.ui.buttons.BackButton
import app.ui.buttons.TextComponents
import app.ui.buttons.captionText
import app.ui.buttons.headerBar
import app.ui.statusbar.Dimens
import com.dalbera.testy.R
import com.dalbera.testy.data.AppPermission
import components.BodyText

/**
 * The permission groups, each with how many apps request it; a tap on a group lists those apps,
 * and a tap on an app opens its settings.
 */
@Composable
fun PrivacyScreen(
    navController: NavHostController,
    viewModel: PrivacyViewModel = hiltViewModel(),
    stateViewModel: PrivacyStateViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val groups by viewModel.permissionsState.collectAsState()
    val apps by stateViewModel.state.collectAsState()
    // Held only by remember, so the open group is lost when this destination leaves composition.
    val selected = remember { mutableStateOf<AppPermission?>(null) }
    // Keyed on groups: each new group list triggers a fresh scan, and an empty list skips it.
    LaunchedEffect(groups) {
        if (groups.isNotEmpty()) stateViewModel.loadApps(groups)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .screenContainer()
            .verticalScroll(rememberScrollState())
    ) {
        BackButton { navController.navigateUp() }
        headerBar(
            modifier = Modifier.padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical),
            textRes = R.string.privacy
        )
        for (group in groups) {
            // Matches apps by group equality and is recomputed on every recomposition, so with n
            // groups the full app list is filtered n times.
            val groupApps = apps.filter { it.permission == group }
            PermissionGroupRow(group, groupApps.size) {
                // Tapping the open group closes it, and tapping another switches to that one, so
                // at most one group is ever open.
                selected.value = if (selected.value == group) null else group
            }
            if (selected.value == group) {
                // This message shows both while apps are still loading and when no app requests
                // the group.
                if (groupApps.isEmpty()) {
                    TextComponents.boldResourceText(
                        Modifier.padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.spacing),
                        R.string.empty_state_message,
                        0L
                    )
                }
                for (app in groupApps) {
                    // Apps get 32 dp icons and double start padding, which indents them under
                    // their group row.
                    AppIconRow(
                        app.appIcon, app.appName.toString(),
                        stringResource(if (app.given) R.string.permission_allowed else R.string.permission_not_allowed),
                        32.dp,
                        PaddingValues(start = Dimens.paddingHorizontal * 2, end = Dimens.paddingHorizontal, top = Dimens.spacing, bottom = Dimens.spacing),
                    ) { OpenAppSettingsAction(context, app).invoke() }
                }
            }
        }
    }
}

@Composable
private fun PermissionGroupRow(group: AppPermission, count: Int, onClick: () -> Unit) {
    // The whole row is clickable, and the weighted title takes the spare width so the count sits
    // at the end.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical)
    ) {
        Image(painterResource(group.icon), contentDescription = null, modifier = Modifier.size(32.dp))
        BodyText(
            modifier = Modifier.padding(horizontal = Dimens.spacing).weight(1f),
            text = stringResource(group.title)
        )
        captionText(text = count.toString())
    }
}
