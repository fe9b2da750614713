/*
 * Shows the installed apps as a three-column grid with a search field, plus loading and empty
 * states, a filter sheet and a per-app action sheet. showAppListScreen reads the view model's list
 * and filters it by the query typed into showSearchBar. It then draws each app with showAppInfo.
 * Tapping a card opens the details route, and the card's more button stores the app in sheetApp,
 * which opens AppSheet. The list is reloaded when the screen is composed again with a loaded list,
 * and on package-removal broadcasts.
 */
package app.ui.apps

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import app.device.AppItem
import app.navigation.Route
import app.receiver.ReceiverRegistration
import app.sheet.AppSheet
import app.ui.buttons.TextComponents
import app.ui.buttons.captionText
import com.dalbera.testy.R
import com.dalbera.testy.ui.apps.AppManagerViewModel
import components.BodyText
import java.text.SimpleDateFormat
import java.util.Locale
import app.ui.statusbar.Dimens

@Composable
fun showAppListScreen(
    viewModel: AppManagerViewModel = hiltViewModel(),
    navController: NavController,
    padding: PaddingValues
) {
    val activity = LocalActivity.current
    // Every new value from the view model's state recomposes this screen and picks one of the
    // three branches below.
    val apps by viewModel.state.collectAsState()
    // These use remember, not a saveable variant, so the query, the open filter sheet and the
    // selected app are lost whenever the screen leaves composition.
    val searchQuery = remember { mutableStateOf("") }
    val showFilterSheet = remember { mutableStateOf(false) }
    val sheetApp = remember { mutableStateOf<AppItem?>(null) }

    when {
        // A null list means the apps are still being loaded
        apps == null -> {
            Box(modifier = Modifier.padding(padding).fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.secondary
                )
            }
        }
        // Null was handled above, so this branch means the view model loaded zero apps. A search
        // that matches nothing still takes the grid branch and shows only the search bar.
        apps?.isEmpty() == true -> {
            Column(
                modifier = Modifier.padding(padding).fillMaxSize().padding(Dimens.padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(R.drawable.ic_apps_empty), contentDescription = null)
                TextComponents.plainText(text = stringResource(R.string.apps_empty))
            }
        }
        else -> {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(Dimens.spacing)
            ) {
                // Spanning maxLineSpan makes the search bar fill a whole row of the three columns,
                // and it scrolls away with the grid.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    showSearchBar(searchQuery.value, { searchQuery.value = it }) {
                        showFilterSheet.value = true
                    }
                }
                // This runs on each recomposition. It keeps apps whose package text contains the
                // query, ignoring case, so "GOO" matches "com.google.maps". An empty query keeps
                // everything, because every string contains "". orEmpty is needed because a
                // delegated property cannot be smart-cast to non-null.
                val filtered = apps.orEmpty().filter {
                    it.appPackage.toString().contains(searchQuery.value, ignoreCase = true)
                }
                // Each card captures its own app, so a tap navigates with that app's package and
                // the more button selects that app for the sheet.
                items(filtered) { app ->
                    showAppInfo(
                        app = app,
                        onClick = { navController.navigate(Route.AppDetailsScreen(app.appPackage)) },
                        onMoreClick = { sheetApp.value = app }
                    )
                }
            }
        }
    }

    // Applying passes the filter and sort order to the view model. The sheet stays open until
    // onDismissRequest clears the flag.
    if (showFilterSheet.value) {
        // The name is fully qualified because the local state named showFilterSheet would
        // otherwise be resolved here instead of the composable.
        app.appfilter.showFilterSheet(
            onDismissRequest = { showFilterSheet.value = false },
            onApplyFilters = { filter, sort -> viewModel.applyFilter(filter, sort) }
        )
    }

    // AppSheet is shown only while an app is selected. Dismissing it clears the selection, which
    // removes the sheet on the next recomposition.
    sheetApp.value?.let { app ->
        AppSheet(appItem = app, onDismissRequest = { sheetApp.value = null })
    }

    // While a details screen is on top, this screen is out of composition and the receiver below
    // misses removals, so a list that is already loaded is reloaded when the screen comes back.
    LaunchedEffect(Unit) { if (viewModel.state.value != null) viewModel.refresh() }

    // Reload the list whenever a package is removed from the device
    ReceiverRegistration(
        listOf(
            "android.intent.action.PACKAGE_REMOVED",
            "android.intent.action.PACKAGE_FULLY_REMOVED"
        )
    ) {
        // Either action triggers a refresh, so an uninstall that broadcasts both reloads the list
        // twice.
        viewModel.refresh()
    }
}

/**
 * Draws an info icon inside a flat card with zero elevation, padded by Dimens.spacing outside and
 * Dimens.padding inside.
 */
@Composable
fun showInfoCard() {
    Card(
        modifier = Modifier.padding(Dimens.spacing),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.padding(Dimens.padding))
    }
}

/**
 * The field is controlled: it shows query and sends every edit to onQueryChange, so the caller
 * owns the text. The trailing filter button calls onSearch, which the list screen uses to open the
 * filter sheet.
 */
@Composable
fun showSearchBar(query: String, onQueryChange: (String) -> Unit, onSearch: () -> Unit) {
    val colorScheme = MaterialTheme.colorScheme
    // clip comes before background, so the surface colour fills the rounded shape. The transparent
    // indicator colours below hide the underline.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .padding(horizontal = Dimens.spacing)
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(colorScheme.surface)
            .height(Dimens.fieldHeight),
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        trailingIcon = {
            Row {
                // The clear button appears only while there is text. It empties the query through
                // the same callback that typing uses.
                if (query.isNotEmpty()) {
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                }
                IconButton(onClick = onSearch) {
                    Icon(Icons.Default.FilterList, contentDescription = null)
                }
            }
        },
        colors = TextFieldDefaults.colors(
            focusedTextColor = colorScheme.onPrimary,
            cursorColor = colorScheme.onPrimary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedLeadingIconColor = colorScheme.onPrimary,
            unfocusedLeadingIconColor = colorScheme.onPrimary,
            focusedTrailingIconColor = colorScheme.onPrimary,
            unfocusedTrailingIconColor = colorScheme.onPrimary
        )
    )
}

/**
 * Draws one app as a clickable card showing its icon, package text and formatted install date. A
 * more button overlays the top-right corner, and its callback is separate from the card's onClick.
 */
@Composable
fun showAppInfo(app: AppItem, onClick: () -> Unit, onMoreClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable { onClick() }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Dimens.padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A missing icon, a conversion that returns null and a conversion that throws all give
            // a null bitmap. The conversion is not remembered, so it runs again on every
            // recomposition.
            val bitmap: ImageBitmap? = app.appIcon?.let { icon ->
                try {
                    icon.toBitmapOrNull()?.asImageBitmap()
                } catch (e: Exception) {
                    null
                }
            }

            // Falls back to a placeholder when the icon cannot be converted
            bitmap?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.iconSize)
                )
            } ?: Image(
                painter = painterResource(R.drawable.ic_app_placeholder),
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize)
            )

            // The package value is shown through toString, the same text the search filter matches
            // against.
            captionText(
                modifier = Modifier.padding(top = Dimens.padding),
                text = app.appPackage.toString(),
                textAlign = TextAlign.Center
            )
            // A new formatter is built on each composition in the device locale, giving a
            // two-digit day, the full month name and a four-digit year.
            BodyText(
                text = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(app.installDate),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Declared after the Column, so it draws on top in the Box and takes its own taps before
        // the card's clickable.
        IconButton(onClick = onMoreClick, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
    }
}
