/*
 * Shows a modal bottom sheet of actions for one installed app and turns a tap on an action into an
 * Android intent for that app's package. AppSheet collects the view model's action list as Compose
 * state. It renders a fixed title and spacer from SheetItems first, then one ActionItem row per
 * remaining action. Each row's click handler builds and starts the matching intent, or reports an
 * error in the handled failure cases. After every action it calls onDismissRequest, so the sheet
 * closes whatever the outcome.
 */
package app.sheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.dalbera.testy.R
import app.device.AppAction
import app.device.AppItem
import app.ui.buttons.captionText
import app.ui.statusbar.Dimens
import app.ui2.AppUtils
import com.zipoapps.premiumhelper.e_2
import com.dalbera.testy.ui.apps.options.AppActionsViewModel

/**
 * Draws one full-width row with the action's icon and caption, both taken from resource ids on the
 * action. The whole row is the click target, so a tap anywhere on it calls onDone. The icon's
 * content description is null, which leaves the caption as the row's only label.
 */
@Composable
fun ActionItem(action: AppAction, onDone: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable(onClick = onDone)
            .fillMaxWidth()
            .padding(Dimens.itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(id = action.icon),
            contentDescription = null,
            modifier = Modifier.padding(end = Dimens.iconSpacing)
        )
        captionText(text = stringResource(action.text))
    }
}

/**
 * The opt-in is required because ModalBottomSheet is an experimental Material 3 API. The view
 * model defaults to a Hilt-provided instance, so callers normally pass only appItem and
 * onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSheet(
    viewModel: AppActionsViewModel = hiltViewModel(),
    appItem: AppItem,
    onDismissRequest: () -> Unit
) {

    // Reads the actions flow's current value and recomposes the list whenever it emits a new one.
    val state = viewModel.actions.collectAsState()

    // Captured once here and used inside the click handlers for the package manager, for starting
    // activities and for showing toasts.
    val context = LocalContext.current

    ModalBottomSheet(onDismissRequest) {
        // navigationBarsPadding keeps the last action row clear of the system navigation bar.
        LazyColumn(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {

            // Placed ahead of the action rows, so the title and spacer appear even when the
            // actions list is empty.
            item(content = SheetItems.titleItem)
            item(content = SheetItems.spacerItem)

            items(state.value) { action ->
                // Delete is not offered for system apps
                if(!(appItem.isSystemApp && action == AppAction.DELETE)) {
                    // Each branch of the when launches its own intent. onDismissRequest then runs
                    // for every action, including actions that ended in an error.
                    ActionItem(action = action, onDone = {

                        var intent: Intent? = null

                        val packageName = appItem.appPackage

                        when(action) {

                            AppAction.OPEN -> {
                                try {
                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launchable activity. An exception here is swallowed and
                                    // also leaves intent null, so both cases reach the error
                                    // branch below.
                                    intent = context.packageManager?.getLaunchIntentForPackage(packageName)
                                } catch (e: Exception) {
                                }
                                try {
                                    if (intent == null) {
                                        AppUtils.showToast(
                                            context,
                                            context.getString(R.string.error)
                                        )
                                    } else {
                                        e_2.a_2.a().g()
                                        context.startActivity(intent)
                                    }
                                } catch (e: SecurityException) {
                                    // A SecurityException from the launch is only printed: no
                                    // message is shown, and the sheet still closes.
                                    e.printStackTrace()
                                }
                            }
                            AppAction.FIND -> {
                                e_2.a_2.a().g()
                                try {
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                        )
                                    )
                                }
                            }
                            // Sends a web store link for the package as plain text with
                            // ACTION_SEND. The system chooses which app receives it.
                            AppAction.SHARE -> {
                                intent = Intent(Intent.ACTION_SEND)
                                intent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    "https://play.google.com/store/apps/details?id=$packageName"
                                )
                                intent.type = "text/plain"
                                e_2.a_2.a().g()
                                context.startActivity(intent)
                            }
                            // Opens the system App info screen. The data must be a package-scheme
                            // Uri such as package:com.example.app so that Settings can select the
                            // app.
                            AppAction.INFO -> {
                                intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                e_2.a_2.a().g()
                                context.startActivity(intent)
                            }
                            // ACTION_DELETE with a package: Uri asks the system to uninstall that
                            // package. Any exception from starting it is printed and then reported
                            // in a short error toast.
                            AppAction.DELETE -> {
                                intent = Intent(Intent.ACTION_DELETE)
                                intent.data = Uri.parse("package:$packageName")
                                try {
                                    e_2.a_2.a().g()
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Toast.makeText(
                                        context,
                                        R.string.error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        onDismissRequest()
                    })
                }
            }
        }
    }
}
